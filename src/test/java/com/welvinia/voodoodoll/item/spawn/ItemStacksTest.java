/*
 * Exercises the ItemStacks helpers against one StandIn server started before all tests and closed
 * after them. It covers display names and lore, colour variants chosen by old durability values,
 * item keys and NBT text, tool wear, the Unbreaking chance, and the entity types of spawners and
 * spawn eggs. The tests share the server, so state such as the joined player Tess carries over
 * between them.
 */
package com.welvinia.voodoodoll.item.spawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvinia.voodoodoll.StandIn;
import com.welvinia.voodoodoll.nbt.NbtItems;
import com.welvinia.voodoodoll.remap.NbtCompound;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ItemStacksTest {
  @TempDir
  static Path folder;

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
  void buildsNamedItemsWithLore() {
    // Lore text is split on newlines and the empty line is dropped: "one\n\ntwo" gives [one, two].
    ItemStack item = ItemStacks.createNamedItem(Material.DIAMOND_SWORD, "Blade", "one\n\ntwo");
    assertEquals("Blade", item.getItemMeta().getDisplayName());
    assertEquals(Arrays.asList("one", "two"), item.getItemMeta().getLore());
    item = ItemStacks.appendLore(item, "three");
    // An empty name leaves the display name "Blade" in place.
    item = ItemStacks.setItemName(item, "");
    assertEquals(Arrays.asList("one", "two", "three"), item.getItemMeta().getLore());
    assertEquals("Blade", item.getItemMeta().getDisplayName());

    // A null name gives an item with no display name.
    item = ItemStacks.createItemWithLore(Material.STONE, null, Arrays.asList("a", "b"));
    assertFalse(item.getItemMeta().hasDisplayName());
    assertEquals(Arrays.asList("a", "b"), item.getItemMeta().getLore());
    // Only the first matching line is replaced: "^[ab]$" matches both lines, yet the result is [c,
    // b].
    item = ItemStacks.replaceLoreMatching(item, "^[ab]$", "c");
    assertEquals(Arrays.asList("c", "b"), item.getItemMeta().getLore());
    // An amount of 0 with null name and lore still gives an item of the given material.
    assertEquals(Material.STONE, ItemStacks.createNamedLoreItem(Material.STONE, 0, null, null).getType());

    final List<String> lines = new ArrayList<>();
    // The prefix goes before each split line and blank lines are skipped; addLines adds its text
    // unchanged.
    ItemStacks.addSplitLines(lines, "- ", "x\n\ny");
    ItemStacks.addLines(lines, "z");
    assertEquals(Arrays.asList("- x", "- y", "z"), lines);
  }

  @Test
  void colourVariantsByDurability() {
    // Old colour values are mapped to the matching material: 14 on white wool gives red wool, 11
    // on white stained glass gives blue.
    assertEquals(Material.RED_WOOL, ItemStacks.createItemWithDamage(Material.WHITE_WOOL, 2, (short) 14).getType());
    assertEquals(Material.BLUE_STAINED_GLASS, ItemStacks.createItemWithDamage(Material.WHITE_STAINED_GLASS, 1, (short) 11).getType());
    // For a material with no colour variants, the value stays as durability 9.
    final ItemStack sword = ItemStacks.createItemWithDamage(Material.IRON_SWORD, 1, (short) 9);
    assertEquals(Material.IRON_SWORD, sword.getType());
    assertEquals(9, sword.getDurability());
    // The amount 3 and the data byte 2 are both kept.
    final ItemStack stone = ItemStacks.createItemWithData(Material.STONE, 3, (short) 0, (byte) 2);
    assertEquals(3, stone.getAmount());
    assertEquals(2, stone.getData().getData());
  }

  @Test
  void itemKeys() {
    // Expects a readable name, with underscores turned to spaces and words capitalised; the ":14"
    // suffix is expected to leave the name as White Wool, and an unknown material throws.
    assertEquals("Diamond Sword", ItemStacks.parseItemSpec("diamond_sword"));
    assertEquals("White Wool", ItemStacks.parseItemSpec("white_wool:14"));
    assertThrows(IllegalArgumentException.class, () -> ItemStacks.parseItemSpec("no_such_thing:1"));

    final ItemStack named = ItemStacks.setItemName(new ItemStack(Material.STONE), "Rock");
    // getItemKey gives the display name when one is set; readItemKey is expected to give a
    // translation key for stone but the enum name for a diamond sword.
    assertEquals("Rock", ItemStacks.getItemKey(named));
    assertEquals("block.minecraft.stone", ItemStacks.readItemKey(named, true));
    assertEquals("DIAMOND_SWORD", ItemStacks.readItemKey(new ItemStack(Material.DIAMOND_SWORD), true));
    // The NBT text holds the namespaced id, a byte count and the display name tag.
    assertEquals("{id:\"minecraft:stone\",Count:1b,tag:{display:{Name:\"Rock\"}}}", ItemStacks.toNbtString(named));
  }

  @Test
  void toolsWearOut() throws Exception {
    // Pickaxes and shears count as tools; a bow does not, and null gives false.
    assertTrue(ItemStacks.isTool(new ItemStack(Material.GOLDEN_PICKAXE)));
    assertTrue(ItemStacks.isTool(new ItemStack(Material.SHEARS)));
    assertFalse(ItemStacks.isTool(new ItemStack(Material.BOW)));
    assertFalse(ItemStacks.isTool(null));

    standIn.run("join Tess");
    final Player player = standIn.player("Tess");
    player.getInventory().addItem(new ItemStack(Material.GOLDEN_SWORD));
    final ItemStack sword = player.getInventory().getItemInMainHand();
    // 20 damage on a golden sword sets its durability to 20 and prints nothing.
    ItemStacks.damageItem(player, sword, 20);
    assertEquals(20, player.getInventory().getItemInMainHand().getDurability());
    // Running no actions only returns and clears the output gathered so far.
    assertEquals("", standIn.run());
    // 12 more brings it to 32, the golden sword's full durability, so the item breaks, the hand
    // becomes air and Tess hears the break sound.
    ItemStacks.damageItem(player, sword, 12);
    assertEquals(Material.AIR, player.getInventory().getItemInMainHand().getType());
    assertEquals("[Tess] ~ sound ENTITY_ITEM_BREAK\n", standIn.run());
  }

  @Test
  void durabilityBonusIsTheUnbreakingChance() {
    // A plain axe always gives 1 and an unbreakable one 0.
    assertEquals(1, ItemStacks.getDurabilityBonus(new ItemStack(Material.IRON_AXE)));
    final ItemStack unbreakable = new ItemStack(Material.IRON_AXE);
    final ItemMeta meta = unbreakable.getItemMeta();
    meta.setUnbreakable(true);
    unbreakable.setItemMeta(meta);
    assertEquals(0, ItemStacks.getDurabilityBonus(unbreakable));

    final ItemStack enchanted = new ItemStack(Material.IRON_AXE);
    enchanted.addUnsafeEnchantment(Enchantment.DURABILITY, 3);
    int bonus = 0;
    // Unbreaking III should take wear one time in 4, about 1000 of 4000 calls; 800 to 1200 allows
    // for chance.
    for (int i = 0; i < 4000; i++) {
      bonus += ItemStacks.getDurabilityBonus(enchanted);
    }
    assertTrue(bonus > 800 && bonus < 1200, "1 in 4 expected, got " + bonus + " of 4000");
  }

  @Test
  void spawnersAndEggsReadBackTheirType() {
    // Every entity type must survive a round trip through a spawner, and applySpawnType must
    // replace it; eggs are tried only where a material named TYPE_SPAWN_EGG exists.
    for (final EntityType type : EntityType.values()) {
      final ItemStack spawner = ItemStacks.createSpawnItem(type, "Spawner", Arrays.asList("lore"));
      assertEquals(Material.SPAWNER, spawner.getType());
      assertEquals(type, ItemStacks.getSpawnedType(spawner));
      assertEquals(EntityType.WOLF, ItemStacks.getSpawnedType(ItemStacks.applySpawnType(spawner, EntityType.WOLF)));
      if (Material.getMaterial(type.name() + "_SPAWN_EGG") != null) {
        assertEquals(type, ItemStacks.getSpawnedType(ItemStacks.createSpawnEgg(type)));
      }
    }
    // A null type gives a pig egg.
    assertEquals(EntityType.PIG, ItemStacks.getSpawnedType(ItemStacks.createSpawnEgg(null)));
    // These egg materials are named differently from their entity types, yet must map to them.
    assertEquals(EntityType.MUSHROOM_COW, ItemStacks.getSpawnedType(new ItemStack(Material.MOOSHROOM_SPAWN_EGG)));
    assertEquals(EntityType.PIG_ZOMBIE, ItemStacks.getSpawnedType(new ItemStack(Material.ZOMBIE_PIGMAN_SPAWN_EGG)));
    final ItemStack spawner = ItemStacks.createSpawnItem(EntityType.PIG, "Spawner", Arrays.asList("lore"));
    // The type is read from BlockEntityTag.SpawnData.EntityId, so writing a namespaced id there
    // changes what is read back.
    final NbtCompound tag = NbtItems.getTag(spawner);
    tag.getCompound("BlockEntityTag").getCompound("SpawnData").setString("EntityId", "minecraft:zombie_pigman");
    assertEquals(EntityType.PIG_ZOMBIE, ItemStacks.getSpawnedType(NbtItems.setTag(spawner, tag)));
  }

  @Test
  void itemsOfNoEntity() {
    // An armor stand has no egg; stone yields null, and a bare spawner with no tag throws.
    assertThrows(IllegalArgumentException.class, () -> ItemStacks.createSpawnEgg(EntityType.ARMOR_STAND));
    assertNull(ItemStacks.getSpawnedType(new ItemStack(Material.STONE)));
    assertThrows(IllegalArgumentException.class, () -> ItemStacks.getSpawnedType(new ItemStack(Material.SPAWNER)));
  }
}
