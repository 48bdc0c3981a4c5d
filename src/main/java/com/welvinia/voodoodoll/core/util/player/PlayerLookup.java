package com.welvinia.voodoodoll.core.util.player;

import com.welvinia.voodoodoll.core.util.reflection.ReflectionHelper;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

@SuppressWarnings( "rawtypes" )
public class PlayerLookup
{
	private static boolean initialized = false;
	private static boolean available;
	
	private static Class nmsServerClass;
	private static Class worldClass;
	private static Class worldServerClass;
	private static Class interactManagerClass;
	private static Constructor interactManagerConstructor;
	private static Class gameProfileClass;
	private static Constructor gameProfileConstructor;
	private static Class entityPlayerClass;
	private static Constructor entityPlayerConstructor;
	private static Method bukkitEntityMethod;
	private static Class craftServerClass;
	private static Method getHandleMethod;
	private static Method worldLookupMethod;
	private static Object overworld;
	private static Method dataRefreshMethod;
	private static Class craftPlayerClass;
	
	
	/*
	 * Returns the file name, without its four-character extension, that starts with
	 * the given name ignoring case, preferring the shortest such name.
	 * Returns null if the name is null or nothing matches.
	 */
	private static String findClosestFile( Collection<File> files, String name )
	{
		String result = null;
		
		if ( name == null )
		{
			return( result );
		}
		
		name = name.toLowerCase();
		
		int distance = Integer.MAX_VALUE;
		
		for ( File f : files )
		{
			String baseName = f.getName();
			baseName = baseName.substring( 0, baseName.length() - 4 );
			
			if ( !baseName.toLowerCase().startsWith( name ) )
			{
				continue;
			}
			
			int extra = baseName.length() - name.length();
			
			if ( extra < distance )
			{
				result = baseName;
				distance = extra;
			}
			
			if ( extra == 0 )
			{
				break;
			}
		}
		
		return( result );
	}
	
	
	private static void initReflection()
	{
		if ( initialized )
		{
			return;
		}
		
		try
		{
			nmsServerClass = ReflectionHelper.getNmsClass( reflectionNames[2] );
			worldClass = ReflectionHelper.getNmsClass( reflectionNames[7] );
			worldServerClass = ReflectionHelper.getNmsClass( reflectionNames[4] );
			interactManagerClass = ReflectionHelper.getNmsClass( reflectionNames[0] );
			interactManagerConstructor = interactManagerClass.getConstructor( worldServerClass );
			gameProfileClass = ReflectionHelper.getClassByName( reflectionNames[5] );
			gameProfileConstructor = gameProfileClass.getConstructor( UUID.class, String.class );
			entityPlayerClass = ReflectionHelper.getNmsClass( reflectionNames[8] );
			entityPlayerConstructor = entityPlayerClass.getConstructor( nmsServerClass, worldClass, gameProfileClass, interactManagerClass );
			bukkitEntityMethod = ReflectionHelper.getMethod( entityPlayerClass, reflectionNames[11] );
			craftServerClass = ReflectionHelper.getCraftClass( reflectionNames[9] );
			Class dimensionManagerClass = ReflectionHelper.getNmsClass( reflectionNames[13] );
			
			if ( dimensionManagerClass != null )
			{
				worldLookupMethod = ReflectionHelper.getMethod( nmsServerClass, reflectionNames[3], dimensionManagerClass );
				
				overworld = ReflectionHelper.getFieldValue( null, dimensionManagerClass, reflectionNames[12], true );
			}
			else
			{
				worldLookupMethod = ReflectionHelper.getMethod( nmsServerClass, reflectionNames[14], int.class );
			}
			
			getHandleMethod = ReflectionHelper.getMethod( craftServerClass, reflectionNames[1] );
			craftPlayerClass = ReflectionHelper.getCraftClass( reflectionNames[10] );
			dataRefreshMethod = ReflectionHelper.getMethod( craftPlayerClass, reflectionNames[6] );
			
			available = true;
			initialized = true;
		}
		catch ( Exception | Error e )
		{
			available = false;
			e.printStackTrace();
		}
	}
	
	
	public static Player getPlayer( String playerName )
	{
		return( getPlayer( Bukkit.getOfflinePlayer( playerName ).getUniqueId() ) );
	}
	
	
	public static Player getPlayer( UUID id )
	{
		initReflection();
		if ( !available )
		{
			return( null );
		}
		
		try
		{
			File playerDataDir = new File( Bukkit.getWorlds().get( 0 ).getWorldFolder(), reflectionNames[15] );
			if ( !playerDataDir.exists() )
			{
				return( null );
			}
			
			File[] files = playerDataDir.listFiles();
			String targetUUID = findClosestFile( Arrays.asList( files ), id.toString() );
			if ( targetUUID == null )
			{
				return( null );
			}
			
			Object dedicatedServer = getHandleMethod.invoke( Bukkit.getServer() );
			Object world = overworld == null ? worldLookupMethod.invoke( dedicatedServer, 0 ) : worldLookupMethod.invoke( dedicatedServer, overworld );
			Object gameProfile = gameProfileConstructor.newInstance( id, targetUUID );
			Object interactManager = interactManagerConstructor.newInstance( world );
			Object entity = entityPlayerConstructor.newInstance( dedicatedServer, world, gameProfile, interactManager );
			Player bukkitPlayer = entity == null ? null : (Player)bukkitEntityMethod.invoke( entity );
			if ( bukkitPlayer != null )
			{
				bukkitPlayer.loadData();
			}
			return( bukkitPlayer );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		return( null );
	}
	
	
	public static void refreshPlayer( Player player )
	{
		if ( !available )
		{
			return;
		}
		
		try
		{
			dataRefreshMethod.invoke( player );
		}
		catch ( Exception e )
		{
		}
	}
	
	
	private static final String[] reflectionNames;
	
	static
	{
		String[] unpacked = new String[16];
		int count = unpack( unpacked, 0, "\u000ez\\d3\u001940bXo7\b\t\u0013wS|1\u000e\u000f\t9sIN3\u0019\u000b;d\u000f\u0013\u007fSx5\u0019\u001c8bnx$\u001d\u0018,", (char)0x15 );
		unpack( unpacked, count, "9sIJ9\u0019\u0011:EXo \u000e\u000f\u000b\tyOq28\u0018,`Xo\u001e=yP3;\u0004\u0017?xZ37\u001e\t6zT\u007fx,\u001c3smo9\r\u00142s\b2y\\y\u0012\n\t?\u000b\tyOq28\u0018,`Xo\f\u001bxIt\"\u0012-2wDx$\u000b\u001dd\\{\"8\u0018,`Xo\u0012;xIt\"\u0012S\u001dd\\{\";\u0011?oXo\u000f9sI_#\u0000\u00167bxs\"\u0002\t'\t\u0011@xO\u0001$/\u0012R\u0010\u001a\u007fPx8\u0018\u00141xp|8\n\u001a;d\u000e9sIJ9\u0019\u0011:EXo \u000e\u000f\n.z\\d3\u0019\u0019?b\\", (char)0x0E );
		reflectionNames = unpacked;
		initialized = false;
		available = false;
	}
	
	
	/*
	 * Reads length-prefixed chunks from a packed literal, unmasks every character
	 * with a position-based XOR and stores the results from the given index on.
	 * Returns the next free index.
	 */
	private static int unpack( String[] target, int count, String packed, char firstLength )
	{
		int index = 0;
		int length = firstLength;
		
		while ( true )
		{
			char[] chars = packed.substring( index, index + length ).toCharArray();
			
			for ( int i = 0; i < chars.length; i++ )
			{
				chars[i] = (char)( chars[i] ^ mask( i ) );
			}
			
			target[count++] = new String( chars ).intern();
			index += length;
			
			if ( index >= packed.length() )
			{
				return( count );
			}
			
			length = packed.charAt( index );
			index++;
		}
	}
	
	
	private static int mask( int position )
	{
		switch ( position % 7 )
		{
			case 0:
				return( 94 );
			case 1:
				return( 22 );
			case 2:
				return( 61 );
			case 3:
				return( 29 );
			case 4:
				return( 86 );
			case 5:
				return( 107 );
			default:
				return( 125 );
		}
	}
}
