/*
 * Callback taking a command, its source and two flags, returning a boolean.
 */
package com.zallador.distman.utils;

public interface SimplifiedActionListener
{
  public boolean actionPerformed( String command, Object source, boolean returnValue, boolean impError );
}
