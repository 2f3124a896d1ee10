/*
 * Stores values under a composite key built from an id and a name. setObject writes an entry, or
 * removes it when the value is null, and getObject reads it back; get and set are the String
 * forms.
 */
package com.zallador.distman.utils;

import com.wm.distman.install.IInstallerAccess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds properties keyed by id and name.
 *
 */
public class SimProps
{
  private List<String> idList;
  private Map idMap;
  private Map listenerMap;
  private IInstallerAccess installerAccess;

  public SimProps( IInstallerAccess installerAccess )
  {
    this.installerAccess = installerAccess;
    idList = new ArrayList<String>();
    idMap = new HashMap();
    listenerMap = new HashMap();
  }

  // ========================================================================
  // === Get, Set
  // ========================================================================

  public String get( String id, String name )
  {
    // Throws ClassCastException if setObject stored a non-String under this key.
    return (String)getObject( id, name );
  }

  public void set( String id, String name, String value )
  {
    setObject( id, name, value );
  }

  public void setObject( String id, String name, Object value )
  {

    // The key is the id and name joined by a comma, so ("db", "port") is stored as "db,port".
    StringBuilder sb = new StringBuilder(id);
	sb.append(","); sb.append(name);
	String key = sb.toString();

    // A null value removes the key, so a later get returns null just as for a key never set.
    if ( value == null )
    {
      idMap.remove( key );
      return;
    }

    idMap.put( key, value );
  }

  public Object getObject( String id, String name )
  {
    StringBuilder sb = new StringBuilder(id);
	sb.append(","); sb.append(name);
	String key = sb.toString();
    return idMap.get( key );
  }

}
