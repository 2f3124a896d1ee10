/*
 * Forwards messages to DebugLog.debug, with each method using its own fixed severity. The varargs
 * forms join their parts and go through println(int, boolean, String...), which can skip text that
 * was already logged.
 */
package com.zallador.distman.utils;

import com.wm.distman.install.DebugLog;

import java.util.HashSet;
import java.util.Set;

/**
 * Logging routines that write to DebugLog.
 *
 */
class SimpleLog
{
  static void notice( String message )
  {
    DebugLog.debug( 14, message );
  }

  static void notice( String... messages )
  {
    println( 14, messages );
  }

  static void warning( String message )
  {
    DebugLog.debug( 13, message );
  }

  static void warning( String... messages )
  {
    println( 13, messages );
  }

  static void error( String message )
  {
    DebugLog.debug( 12, message );
  }

  static void error( String... messages )
  {
    println( 12, messages );
  }

  static void print( String message )
  {
    DebugLog.debug( 16, message, false );
  }

  static void println( String message )
  {
    DebugLog.debug( 16, message );
  }

  static void println( String... messages )
  {
    println( 16, messages );
  }

  static void println( int severity, String... messages )
  {
    println( severity, true, messages );
  }

  /**
   * Texts already logged with repeat set to false; the set is static and never cleared, so
   * suppression lasts for the life of the class.
   */
  static Set<String> doneSet;

  static void println( int severity, boolean repeat, String... messages )
  { 
    if ( messages == null )
	{
	  // A null array logs an empty line through println(String), at severity 16 rather than the
	  // one requested.
	  println( "" );
	  return;
	}

	StringBuilder sb = new StringBuilder();
    for ( int i = 0; i < messages.length; i++ )
      sb.append( messages[i] );

    if ( ! repeat )
	{
	  // The first non-repeating message creates the set and is logged; any later message with the
	  // same joined text is dropped.
	  if ( doneSet == null )
		doneSet = new HashSet<String>();
      else if ( doneSet.contains( sb.toString() ) )
	    return;
      doneSet.add( sb.toString() );
	}

    DebugLog.debug( severity, sb.toString() );
  }

}
