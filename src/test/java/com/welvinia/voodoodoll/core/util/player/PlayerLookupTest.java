/*
 * Checks that PlayerLookup finds a player who has left, by name or by UUID, with the health saved
 * when they quit. It also checks that refreshPlayer reloads an already returned Player from the
 * data written at a later quit.
 */
package com.welvinia.voodoodoll.core.util.player;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.welvinia.voodoodoll.StandIn;

import java.nio.file.Path;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayerLookupTest
{
	@TempDir
	Path folder;
	
	
	@Test
	void offlinePlayersComeBackFromTheirDataFile() throws Exception
	{
		try ( StandIn standIn = new StandIn( folder ) )
		{
			// Before Bob has ever joined, there is no data to find.
			assertNull( PlayerLookup.getPlayer( "Bob" ) );
			standIn.run( "join Bob" );
			final UUID id = standIn.player( "Bob" ).getUniqueId();
			standIn.player( "Bob" ).setHealth( 12 );
			standIn.run( "quit Bob" );
			
			final Player player = PlayerLookup.getPlayer( "Bob" );
			assertEquals( id, player.getUniqueId() );
			assertEquals( 12, player.getHealth() );
			assertFalse( player.isOnline() );
			assertEquals( id, PlayerLookup.getPlayer( id ).getUniqueId() );
			
			standIn.run( "join Bob" );
			standIn.player( "Bob" ).setHealth( 5 );
			standIn.run( "quit Bob" );
			// The Player found earlier still holds 12 until it is refreshed; afterwards it reads
			// the 5 saved at the latest quit.
			PlayerLookup.refreshPlayer( player );
			assertEquals( 5, player.getHealth() );
			
			// A UUID with no data file gives null.
			assertNull( PlayerLookup.getPlayer( UUID.randomUUID() ) );
		}
	}
}
