/*
 * Tests ItemNbt's tag helpers on Bukkit item stacks: writing and reading each value type, defaults
 * for missing keys, keeping the item's own meta, nested compounds, and listing raw tag values. All
 * tests share one StandIn, built in the TempDir folder before the first test and closed after the
 * last. Setters return a stack that the tests reassign to item, while removeKey is expected to
 * change the stack it is given.
 */
package com.welvinia.voodoodoll.nbt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvinia.voodoodoll.StandIn;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ItemNbtTest {
	@TempDir
	static Path folder;

	/**
	 * Shared by every test and built once in start, because JUnit has injected the static TempDir
	 * folder by then.
	 */
	static StandIn standIn;

	@BeforeAll
	static void start() throws Exception {
		standIn = new StandIn(folder);
	}

	@AfterAll
	static void stop() throws Exception {
		standIn.close();
	}

	@Test
	void setsAndReadsTagsOfEachType() {
		ItemStack item = new ItemStack(Material.STONE);
		item = ItemNbt.setString(item, "s", "text");
		item = ItemNbt.setInt(item, "i", 7);
		// 1L << 40 is 1099511627776, beyond the int range, so the read below shows the long tag is
		// not narrowed.
		item = ItemNbt.setLong(item, "l", 1L << 40);
		item = ItemNbt.setShort(item, "h", (short) 3);
		item = ItemNbt.setDouble(item, "d", 2.5);
		item = ItemNbt.setBoolean(item, "b", true);
		assertEquals("text", ItemNbt.getString(item, "s"));
		assertEquals(7, ItemNbt.getInt(item, "i"));
		assertEquals(1L << 40, ItemNbt.getLong(item, "l"));
		assertEquals((short) 3, ItemNbt.getShort(item, "h"));
		assertEquals(2.5, ItemNbt.getDouble(item, "d"));
		assertTrue(ItemNbt.getBoolean(item, "b"));
		assertEquals(Material.STONE, item.getType());
		assertTrue(ItemNbt.hasKey(item, "s"));
		assertFalse(ItemNbt.hasKey(item, "missing"));
		// The result is not reassigned: the asserts after it expect the key gone from this same
		// stack and the other tags kept.
		ItemNbt.removeKey(item, "s");
		assertFalse(ItemNbt.hasKey(item, "s"));
		assertEquals(7, ItemNbt.getInt(item, "i"));
	}

	@Test
	void missingTagsReadAsTheServersDefaults() {
		final ItemStack item = new ItemStack(Material.DIRT);
		// A fresh stack has no tags, so each read falls back to empty, zero or false instead of
		// failing.
		assertEquals("", ItemNbt.getString(item, "s"));
		assertEquals(0, ItemNbt.getInt(item, "i"));
		assertFalse(ItemNbt.getBoolean(item, "b"));
		assertFalse(ItemNbt.hasKey(item, "s"));
	}

	@Test
	void keepsTheItemsOwnMetaBesideTheTags() {
		ItemStack item = new ItemStack(Material.DIAMOND_SWORD);
		final ItemMeta meta = item.getItemMeta();
		meta.setDisplayName("Blade");
		meta.setLore(Arrays.asList("one", "two"));
		item.setItemMeta(meta);
		// Durability is set after the meta, so setString has to carry name, lore and damage over
		// together.
		item.setDurability((short) 5);
		item = ItemNbt.setString(item, "owner", "me");
		assertEquals("Blade", item.getItemMeta().getDisplayName());
		assertEquals(Arrays.asList("one", "two"), item.getItemMeta().getLore());
		assertEquals(5, item.getDurability());
		assertEquals("me", ItemNbt.getString(item, "owner"));
	}

	@Test
	void nestedStringsAndTags() {
		ItemStack item = ItemNbt.setNestedString(new ItemStack(Material.STONE), "outer", "inner", "value");
		assertEquals("value", ItemNbt.getNestedString(item, "outer", "inner"));
		assertEquals("", ItemNbt.getNestedString(item, "outer", "other"));
		item = ItemNbt.setNestedTag(item, "empty");
		assertTrue(ItemNbt.hasKey(item, "empty"));
		assertTrue(ItemNbt.hasKey(item, "outer"));
	}

	@Test
	void listsTheValuesOfTagsAndLists() {
		ItemStack item = new ItemStack(Material.STONE);
		final ItemMeta meta = item.getItemMeta();
		meta.setLore(Arrays.asList("one", "two"));
		item.setItemMeta(meta);
		item = ItemNbt.setInt(item, "i", 7);
		// The test takes the first value as the display compound that holds the lore, so it relies
		// on display coming before the int i.
		final Collection<?> values = ItemNbt.listTagValues(item);
		assertEquals(2, values.size());
		final Object display = values.iterator().next();
		final List<String> lore = new ArrayList<>();
		// The display compound's only value is the lore list, and each line's toString is its
		// quoted text, so one gives "one".
		for (final Object line : ItemNbt.getListTag(ItemNbt.getCompoundValues(display).iterator().next())) {
			lore.add(line.toString());
		}
		assertEquals(Arrays.asList("\"one\"", "\"two\""), lore);
	}
}
