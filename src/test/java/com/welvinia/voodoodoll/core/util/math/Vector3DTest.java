/*
 * Checks Vector3D's arithmetic, its conversion from Bukkit Location and Vector, and the
 * IllegalArgumentException it throws on null or zero input. Results are compared through toString,
 * which prints each component with two decimals.
 */
package com.welvinia.voodoodoll.core.util.math;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.bukkit.Location;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

class Vector3DTest
{
	@Test
	void arithmetic()
	{
		final Vector3D v = new Vector3D( 3, -4, 0 );
		// Every line starts again from (3, -4, 0), so each operation is expected to return a new
		// vector and leave v unchanged.
		assertEquals( "Vector3D(4.00, -2.00, 1.00)", v.add( new Vector3D( 1, 2, 1 ) ).toString() );
		assertEquals( "Vector3D(2.00, -5.00, 0.00)", v.subtract( 1, 1, 0 ).toString() );
		assertEquals( "Vector3D(6.00, -8.00, 0.00)", v.multiply( 2 ).toString() );
		assertEquals( "Vector3D(0.75, -1.00, 0.00)", v.multiply( 0.25 ).toString() );
		assertEquals( "Vector3D(1.50, -2.00, 0.00)", v.divide( 2 ).toString() );
		assertEquals( "Vector3D(3.00, 4.00, 0.00)", v.abs().toString() );
		// For (3, -4, 0), 5.0 is the length, sqrt(9 + 16).
		assertEquals( 5.0, v.length2() );
		assertEquals( "Vector3D(0.60, -0.80, 0.00)", v.normalize().toString() );
		// normalizeBy scales to the given length: (0.6, -0.8, 0) times 10.
		assertEquals( "Vector3D(6.00, -8.00, 0.00)", v.normalizeBy( 10 ).toString() );
	}
	
	
	@Test
	void convertsFromAndToBukkit()
	{
		// The Location has a null world; only its coordinates are read.
		assertEquals( "Vector3D(1.50, 2.00, 3.00)", new Vector3D( new Location( null, 1.5, 2, 3 ) ).toString() );
		assertEquals( new Vector( 1, 2, 3 ), new Vector3D( new Vector( 1, 2, 3 ) ).toVector() );
	}
	
	
	@Test
	void refusesNullVectorsAndDivisionByZero()
	{
		final Vector3D v = new Vector3D( 1, 2, 3 );
		// Int and double zero divisors are both refused with the same message.
		assertEquals( "Cannot divide by zero.", assertThrows( IllegalArgumentException.class, () -> v.divide( 0 ) ).getMessage() );
		assertEquals( "Cannot divide by zero.", assertThrows( IllegalArgumentException.class, () -> v.divide( 0.0 ) ).getMessage() );
		// A zero vector has length 0 and cannot be normalised.
		assertThrows( IllegalArgumentException.class, () -> new Vector3D( 0, 0, 0 ).normalize() );
		assertEquals( "Cannot add a null vector.", assertThrows( IllegalArgumentException.class, () -> v.add( null ) ).getMessage() );
		assertEquals( "Cannot subtract a null vector.",
			assertThrows( IllegalArgumentException.class, () -> v.subtract( null ) ).getMessage() );
		assertEquals( "Cannot make a vector of null.",
			assertThrows( IllegalArgumentException.class, () -> new Vector3D( (Vector) null ) ).getMessage() );
	}
}
