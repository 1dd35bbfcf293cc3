/*
 * Holds characters in insertion order and supports lookup by ID, name or template, counting and
 * filtering by hit points, and sending every member as a CharacterAdd event. Removals build a new
 * Vector and swap it in rather than editing the current one, so an Enumeration taken earlier keeps
 * walking the old list. Add does not check for duplicates, so the same character or ID can appear
 * twice, and lookups return the first match.
 */
package dravanor.ronin.character;

import dravanor.io.MessageOutputStream;
import dravanor.ronin.event.CharacterAdd;
import dravanor.util.ExceptionManager;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class CharacterSet
{
  /**
   * Package-visible backing list; every reader casts its elements to RoninCharacter, so it must
   * hold only those.
   */
  Vector mCharacters;

  public CharacterSet()
  {
    mCharacters = new Vector();
  }
  /**
   * Fills the new set with the result of RoninCharacter.Copy for each member of the given set, in
   * the same order.
   */
  public CharacterSet( CharacterSet characterSet )
  {
    this();

    for( Enumeration enumeration = characterSet.GetEnumeration(); enumeration.hasMoreElements(); )
    {
      Add( RoninCharacter.Copy( (RoninCharacter)enumeration.nextElement() ) );
    }
  }

  public void Empty()
  {
    mCharacters.removeAllElements();
  }

  /**
   * Linear search that returns the first member with this ID, or null when none matches.
   */
  public RoninCharacter FindCharacter( int id )
  {
    for( int i = 0, s = mCharacters.size(); i < s; i++ )
    {
      RoninCharacter character = (RoninCharacter) mCharacters.elementAt( i );
      if( character.GetID() == id )
      {
        return character;
      }
    }

    return null;
  }

  /**
   * The reference test lets a null name match a member whose name is null; otherwise equals
   * decides. Returns the first match, or null.
   */
  public RoninCharacter FindCharacter( String name )
  {
    for( int i = 0, s = mCharacters.size(); i < s; i++ )
    {
      RoninCharacter character = (RoninCharacter) mCharacters.elementAt( i );
      if( character.GetName() == name || ( name != null && name.equals( character.GetName() ) ) )
      {
        return character;
      }
    }

    return null;
  }

  /**
   * Compares templates by reference, so it finds members made from the very same Template object,
   * such as the shared instance from a template's GetInstance.
   */
  public boolean Contains( Template template )
  {
    for( int i = 0, s = mCharacters.size(); i < s; i++ )
    {
      RoninCharacter character = (RoninCharacter) mCharacters.elementAt( i );
      if( character.mTemplate == template )
      {
        return true;
      }
    }

    return false;
  }

  /**
   * Matches by ID, not by reference, so a different object carrying the same ID counts as
   * contained.
   */
  public boolean Contains( RoninCharacter character )
  {
    for( int i = 0, s = mCharacters.size(); i < s; i++ )
    {
      RoninCharacter otherCharacter = (RoninCharacter)mCharacters.elementAt( i );
      if( otherCharacter.GetID() == character.GetID() )
      {
        return true;
      }
    }

    return false;
  }

  /**
   * Appends each member of the other set as it is, so both sets then refer to the same character
   * objects.
   */
  public void Add( CharacterSet set )
  {
    for( Enumeration enumeration = set.GetEnumeration(); enumeration.hasMoreElements(); )
    {
      Add( (RoninCharacter)enumeration.nextElement() );
    }
  }

  public void Add( RoninCharacter character )
  {
    mCharacters.addElement( character );
  }

  /**
   * Sets the ID and the owner on the character before appending it; it does not check whether the
   * ID is already in use.
   */
  public void AddWithID( RoninCharacter character, int characterID, int ownerID )
  {
    character.SetID( characterID );
    character.SetOwnerID( ownerID );
    Add( character );
  }

  public int Size()
  {
    return mCharacters.size();
  }

  public RoninCharacter GetCharacter( int i )
  {
    return (RoninCharacter)mCharacters.elementAt( i );
  }

  public Enumeration GetEnumeration()
  {
    return mCharacters.elements();
  }

  /**
   * Alive means hit points above zero; zero or negative counts as dead.
   */
  public int CountAliveCharacters()
  {
    int count = 0;
    for( Enumeration enumeration = GetEnumeration(); enumeration.hasMoreElements(); )
    {
      if( ((RoninCharacter) enumeration.nextElement()).GetHitPoints() > 0 )
      {
        count++;
      }
    }
    return count;
  }

  /**
   * Keeps the members with hit points above zero, in their original order.
   */
  public void RemoveDeadCharacters()
  {
    Vector aliveCharacters = new Vector();
    for( Enumeration enumeration = GetEnumeration(); enumeration.hasMoreElements(); )
    {
      RoninCharacter character = (RoninCharacter) enumeration.nextElement();
      if( character.GetHitPoints() > 0 )
      {
        aliveCharacters.addElement( character );
      }
    }

    mCharacters = aliveCharacters;
  }

  /**
   * Drops every member with this ID, not just the first one.
   */
  public void Remove( int id )
  {
    Vector unremovedCharacters = new Vector();
    for( Enumeration enumeration = GetEnumeration(); enumeration.hasMoreElements(); )
    {
      RoninCharacter character = (RoninCharacter) enumeration.nextElement();
      if( character.GetID() != id )
      {
        unremovedCharacters.addElement( character );
      }
    }

    mCharacters = unremovedCharacters;
  }

  /**
   * Removes by reference, so another object with the same ID stays in the set.
   */
  public void Remove( RoninCharacter removeCharacter )
  {
    Vector unremovedCharacters = new Vector();
    for( Enumeration enumeration = GetEnumeration(); enumeration.hasMoreElements(); )
    {
      RoninCharacter character = (RoninCharacter) enumeration.nextElement();
      if( character != removeCharacter )
      {
        unremovedCharacters.addElement( character );
      }
    }

    mCharacters = unremovedCharacters;
  }

  /**
   * Writes one CharacterAdd per member and flushes once at the end. An IOException part-way goes
   * to ExceptionManager and leaves the remaining members unsent; the console trace prints an x for
   * each event written.
   */
  public void SendAddEvents( MessageOutputStream stream )
  {
    System.out.println( "SendAddEvents() begin" );
    try
    {
      for( Enumeration enumeration = GetEnumeration(); enumeration.hasMoreElements(); )
      {
        stream.Put( new CharacterAdd( (RoninCharacter) enumeration.nextElement() ) );
        System.out.print( "x" );
      }

      stream.Flush();
    }
    catch( IOException exception )
    {
      ExceptionManager.HandleException( exception );
    }

    System.out.println( "SendAddEvents() end" );
  }
}
