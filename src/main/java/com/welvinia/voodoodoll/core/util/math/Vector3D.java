package com.welvinia.voodoodoll.core.util.math;

public class Vector3D
{
	/**
	 * The x-coordinate of this vector
	 */
	public double x;
	
	
	/**
	 * The y-coordinate of this vector
	 */
	public double y;
	
	
	/**
	 * The z-coordinate of this vector
	 */
	public double z;
	
	
	private static final String[] messages;
	
	static
	{
		String[] unpacked = new String[6];
		int count = unpack( unpacked, 0, "\u001fz%\u000e&7h8r=\t-&h>bk\u001a,1'r", (char)0x16 );
		unpack( unpacked, count, "\u001fz%\u000e&7h8r=\t-&h>bk\u001a,1'r\u0019\u001fz%\u000e&7h=\u007f/@(c&)w'@?&+(t9N\u001e\u001fz%\u000e&7h/n)\u0014;\"+(;*@'6$0;=\u0005*7'.5\u001d\u001fz%\u000e&7h1z \u0005i\"h*~(\u0014&1h3}k\u000e</$r\u001a\n~(\u0014&1{\u00183nN{%d|>eR/ohy5y\u0006`", (char)0x16 );
		messages = unpacked;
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
				return( 92 );
			case 1:
				return( 27 );
			case 2:
				return( 75 );
			case 3:
				return( 96 );
			case 4:
				return( 73 );
			case 5:
				return( 67 );
			default:
				return( 72 );
		}
	}
	
	
	/**
	 * Creates a 3d vector of the three specified values.
	 * @param X x
	 * @param Y y
	 * @param Z z
	 */
	public Vector3D( double X, double Y, double Z )
	{
		x = X;
		y = Y;
		z = Z;
	}
	
	
	/**
	 * Creates a 3d vector from a location.
	 * @param Location The location to convert to a vector.
	 */
	public Vector3D( org.bukkit.Location Location )
	{
		this( Location.toVector() );
	}
	
	
	/**
	 * Creates a 3d vector from a position.
	 * @param Position The position to convert to a vector.
	 * @throws IllegalArgumentException Throws an exception if the position is null.
	 */
	public Vector3D( org.bukkit.util.Vector Position )
	{
		if ( Position == null )
		{
			throw new IllegalArgumentException( messages[4] );
		}
		
		x = Position.getX();
		y = Position.getY();
		z = Position.getZ();
	}
	
	
	/**
	 * Converts this 3d vector to a bukkit vector.
	 * @return A bukkit vector object
	 */
	public org.bukkit.util.Vector toVector()
	{
		return( new org.bukkit.util.Vector( x, y, z ) );
	}
	
	
	/**
	 * Returns a version of this vector with it's length normalized in the direction intended
	 * @return A normalized version of this vector.
	 */
	public Vector3D normalize()
	{
		return( divide( length2() ) );
	}
	
	
	/**
	 * Returns the length of this vector.
	 */
	public double length2()
	{
		return( Math.sqrt( x * x + y * y + z * z ) );
	}
	
	
	/**
	 * Returns a version of this vector with it's length normalized in the
	 * direction intended based on target length and current length
	 * @param TargetLength The length you want the new vector to have.
	 * @return A normalized version of this vector.
	 */
	public Vector3D normalizeBy( double TargetLength )
	{
		return( divide( length2() / TargetLength ) );
	}
	
	
	/**
	 * Adds another vector to this vectors coordinates.
	 * @param Position The relative coordinates.
	 * @return A new vector with the summed coordinates.
	 * @throws IllegalArgumentException Throws an exception if the position is null.
	 */
	public Vector3D add( Vector3D Position )
	{
		if ( Position == null )
		{
			throw new IllegalArgumentException( messages[2] );
		}
		
		return( new Vector3D( x + Position.x, y + Position.y, z + Position.z ) );
	}
	
	
	/**
	 * Adds a relative set of coordinates to the current coordinates.
	 * @param X The relative X coordinates.
	 * @param Y The relative Y coordinates.
	 * @param Z The relative Z coordinates.
	 * @return A vector with coordinates modified by the specified values.
	 */
	public Vector3D add( double X, double Y, double Z )
	{
		return( new Vector3D( x + X, y + Y, z + Z ) );
	}
	
	
	/**
	 * Subtracts another vector from this vectors coordinates.
	 * @param Position The relative coordinates.
	 * @return A new vector with the subtracted coordinates.
	 * @throws IllegalArgumentException Throws an exception if the position is null.
	 */
	public Vector3D subtract( Vector3D Position )
	{
		if ( Position == null )
		{
			throw new IllegalArgumentException( messages[3] );
		}
		
		return( new Vector3D( x - Position.x, y - Position.y, z - Position.z ) );
	}
	
	
	/**
	 * Subtracts a relative set of coordinates from the current coordinates.
	 * @param X The relative X coordinates.
	 * @param Y The relative Y coordinates.
	 * @param Z The relative Z coordinates.
	 * @return A vector with coordinates modified by the specified values.
	 */
	public Vector3D subtract( double X, double Y, double Z )
	{
		return( new Vector3D( x - X, y - Y, z - Z ) );
	}
	
	
	/**
	 * Multiplies this vectors coordinates by the specified amount.
	 * @param Amount the amount to multiply the coordinates by.
	 * @return A new vector with the multiplied coordinates.
	 */
	public Vector3D multiply( int Amount )
	{
		return( new Vector3D( x * Amount, y * Amount, z * Amount ) );
	}
	
	
	/**
	 * Multiplies this vectors coordinates by the specified amount.
	 * @param Amount the amount to multiply the coordinates by.
	 * @return A new vector with the multiplied coordinates.
	 */
	public Vector3D multiply( double Amount )
	{
		return( new Vector3D( x * Amount, y * Amount, z * Amount ) );
	}
	
	
	/**
	 * Divides this vector by the specified amount.
	 * @param Amount the amount to divide the coordinates by.
	 * @return A new vector with the divided coordinates.
	 * @throws IllegalArgumentException Throws an exception if the amount
	 * causes a division by zero error.
	 */
	public Vector3D divide( int Amount )
	{
		if ( Amount == 0 )
		{
			throw new IllegalArgumentException( messages[1] );
		}
		
		return( new Vector3D( x / Amount, y / Amount, z / Amount ) );
	}
	
	
	/**
	 * Divides this vector by the specified amount.
	 * @param Amount the amount to divide the coordinates by.
	 * @return A new vector with the divided coordinates.
	 * @throws IllegalArgumentException Throws an exception if the amount
	 * causes a division by zero error.
	 */
	public Vector3D divide( double Amount )
	{
		if ( Amount == 0 )
		{
			throw new IllegalArgumentException( messages[0] );
		}
		
		return( new Vector3D( x / Amount, y / Amount, z / Amount ) );
	}
	
	
	/**
	 * Converts this vector to it's absolute vector.
	 * @return A new vector with the absolute coordinates.
	 */
	public Vector3D abs()
	{
		return( new Vector3D( Math.abs( x ), Math.abs( y ), Math.abs( z ) ) );
	}
	
	
	@Override
	public String toString()
	{
		return( String.format( messages[5], x, y, z ) );
	}
}
