/*
 * Keeps an installer access and the resource bundle fetched for it. It formats messages from that
 * bundle through DistManUtils.msg, with zero to three arguments or an array.
 */
package com.zallador.distman.utils;

import com.wm.distman.install.DistManUtils;
import com.wm.distman.install.IInstallerAccess;

import java.util.ResourceBundle;

/**
 * Base class holding the installer access and its resource bundle for messages.
 */
public class SimplifiedBase
{
  IInstallerAccess installerAccess;
  ResourceBundle rb;

  public SimplifiedBase( IInstallerAccess installerAccess )
  {
    this.installerAccess = installerAccess;
	// The bundle is fetched once here, so later changes to installerAccess do not reload it.
	rb = SimplifiedInstallerUtils.getResourceBundle( this.installerAccess );
  }

  String msg( String key ) {
    return DistManUtils.msg( rb, key );
  }

  String msg( String key, String arg ) {
    return DistManUtils.msg( rb, key, arg );
  }

  String msg( String key, String arg1, String arg2 ) {
    return DistManUtils.msg( rb, key, arg1, arg2 );
  }

  String msg( String key, String arg1, String arg2, String arg3 ) {
    return DistManUtils.msg( rb, key, arg1, arg2, arg3 );
  }

  String msg( String key, String[] args ) {
    return DistManUtils.msg( rb, key, args );
  }

}
