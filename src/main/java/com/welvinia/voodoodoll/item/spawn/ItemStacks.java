package com.welvinia.voodoodoll.item.spawn;

import com.welvinia.voodoodoll.logging.Logging;
import com.welvinia.voodoodoll.lib.util.entity.EntityNames;
import com.welvinia.voodoodoll.lib.util.material.MaterialLookup;
import com.welvinia.voodoodoll.nbt.ItemNbt;
import com.welvinia.voodoodoll.nbt.NbtItems;
import com.welvinia.voodoodoll.remap.NbtCompound;
import com.welvinia.voodoodoll.core.util.reflection.ReflectionHelper;
import com.welvinia.voodoodoll.lib.util.sound.SoundUtil;
import com.welvinia.voodoodoll.lib.util.version.VersionCheck;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;
import org.bukkit.material.SpawnEgg;

public class ItemStacks {
  private static Sound breakSound;

  private static Random random;

  private static Class<?> craftItemStackClass;

  private static Method asNmsCopyMethod;

  private static Class<?> itemClass;

  private static Class<?> nmsItemStackClass;

  private static Constructor<?> nmsItemStackConstructor;

  private static Method saveMethod;

  private static Method getNameMethod;

  private static Method getItemMethod;

  private static Class<?> blockClass;

  private static Method asBlockMethod;

  private static Method getBlockKeyMethod;

  private static Class<?> itemBlockClass;

  private static Class<?> nbtCompoundClass;

  private static Constructor<?> nbtCompoundConstructor;

  private static boolean initialized;

  private static String[] materialSuffixes;

  private static Material spawnerMaterial;

  private static final String[] strings;

  // Decodes the string table: chunks of the encoded text, each XOR-ed with a repeating 7-value key.
  static {
    String[] decoded = new String[72];
    int count = 0;
    String encoded = "h\"1)\u0012\r|\u0007\u0012\u00068-kx\t\u0011\u0006<'\u0004c:;'\ty>?=\u0017.O^/\u0007M+*\u0004\u0018\u0007K\u000eh\"1)\u0012/@^'*3-\u000bI\u000ed\f\n\u001e\u0018\rmE#.%\f\u0004J\u0007y\u0000\u0011\u001d4+`\u0011o\u0000\n\u0003-3qc\u001a\u001b\u0007&(|o\u000f\u0015\bo *#\r\u0013gN\u0005b\u0001\f\u0019<\u0003Z'9";
    int encodedLength = "h\"1)\u0012\r|\u0007\u0012\u00068-kx\t\u0011\u0006<'\u0004c:;'\ty>?=\u0017.O^/\u0007M+*\u0004\u0018\u0007K\u000eh\"1)\u0012/@^'*3-\u000bI\u000ed\f\n\u001e\u0018\rmE#.%\f\u0004J\u0007y\u0000\u0011\u001d4+`\u0011o\u0000\n\u0003-3qc\u001a\u001b\u0007&(|o\u000f\u0015\bo *#\r\u0013gN\u0005b\u0001\f\u0019<\u0003Z'9".length();
    char chunkLength = '\u0005';
    int position = -1;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int key;
        switch (index % 7) {
          case 0:
            key = 42;
            break;
          case 1:
            key = 78;
            break;
          case 2:
            key = 94;
            break;
          case 3:
            key = 74;
            break;
          case 4:
            key = 121;
            break;
          case 5:
            key = 106;
            break;
          default:
            key = 46;
            break;
        }
        chars[index] = (char) (chars[index] ^ key);
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < encodedLength) {
        chunkLength = encoded.charAt(position);
        continue;
      }
      if (lastPart)
        break;
      lastPart = true;
      encoded = "z\u0007\u0019\u0015#%ch\u0007\u001b\u000ed\f\n\u001e\u0018\rmE#.%\f\u0004J\u0003z\u0007\u0019\nc\u001c\u0011\u0004&-af\u000b\u0013\u0005u\u0019\u0011\u00055\u0018C (/\u0017\u001eAX7p\t\u000b\u000bH^\u0007*/\u00149ZK-5\tg\u0001\u0011\u001918ae\u0003\u0001\u0007\u0004u&1/\u0002C*\u0007u\r\u001f\u0018)/z\u0004u/&/\u0007M+*\u0003\r\u000fC\u0007u=6%\u000f\u000fB\u000eu\u001d\n\u000b0$kn\u0011\u0019\u000689}\u0006u=)%\u000b\u000e\u0006e\r\u001b\u00066>\u000bu\u001a\u001b\u0018++me\u001a\n\u000b\ng!<\u0019\t\u000bYD+,\tc:;';\u0006AI%\rp\u0001\u0013\b0/qz\u0007\u0019\u00078$\tz\u0007\u0019\u00106'lc\u000b\u0004Y/(/\tK=\u0010\u0007*)AZ7\u000b\u007f <8\u001c\u000bEK,2/\u0006Y&;+\u000b\u0019\nG'0/\u001a\u0018OL:d\u0006o\u0018\u0011\u0001<8\u000bg\u0001\u0010\u0019-/|u\u000b\u0019\r\nG'0/\u001a\u0018OL:d\u000bo\u0000\n\u0003-3fe\u001c\r\u000f\u0011o\u0018\u0011\t8>ge\u0000\u0001\u00035&om\u000b\f\u000bg\u001b\r\u0002+%ag\r\u0011\u001d\nu\u001d\u000e\u000b.$qo\t\u0019\to *#\r\u0013zK)\tM+*\u0019\r\u0018GD)\u0006e\u0014\u001b\u00066>\u000e|\u0007\u0012\u00068-kx\u0011\u0019\u00055/c\ng\u000f\u0019\u000785m\u007f\f\u001b\tc\u0003?>\u001c\u0018GK\"\nu\u001d\u000e\u000b.$qo\t\u0019\u000bg\u0001\u001c\u0015*:o}\u0000\u001b\u0018\bG+3%\u000b\u0003KY%y>?=\u0017JKM)~%\u001fJODn+$\u0012\u0004A] ~/\u0017\u001eG^7~>\u0000\u001aK\u0010n\ng!<\u0019\t\u000bYD+,\u0007y\u001e\u001f\u001d7/|\bu>7)\u0012\u000bVO\u0001F\u000eh\"1)\u0012/@^'*3-\u000bI\tc:;'*\u001eOI%\fg\u001b\r\u0002+%ag\u0011\u001d\u0005.\u0002C*\u0007K=\u001c&\u0016\tE\ty>?=\u0017.O^/\ny\u0000\u0011\u001d&-af\u000b\u0013\u0005h<?#\u0017\bo *#\r\u0013gN\to *#\r\u0013zK)\nu\u001d\u000e\u000b.$qo\t\u0019\tf\u000f\b\u000b*&gg\u000b";
      encodedLength = "z\u0007\u0019\u0015#%ch\u0007\u001b\u000ed\f\n\u001e\u0018\rmE#.%\f\u0004J\u0003z\u0007\u0019\nc\u001c\u0011\u0004&-af\u000b\u0013\u0005u\u0019\u0011\u00055\u0018C (/\u0017\u001eAX7p\t\u000b\u000bH^\u0007*/\u00149ZK-5\tg\u0001\u0011\u001918ae\u0003\u0001\u0007\u0004u&1/\u0002C*\u0007u\r\u001f\u0018)/z\u0004u/&/\u0007M+*\u0003\r\u000fC\u0007u=6%\u000f\u000fB\u000eu\u001d\n\u000b0$kn\u0011\u0019\u000689}\u0006u=)%\u000b\u000e\u0006e\r\u001b\u00066>\u000bu\u001a\u001b\u0018++me\u001a\n\u000b\ng!<\u0019\t\u000bYD+,\tc:;';\u0006AI%\rp\u0001\u0013\b0/qz\u0007\u0019\u00078$\tz\u0007\u0019\u00106'lc\u000b\u0004Y/(/\tK=\u0010\u0007*)AZ7\u000b\u007f <8\u001c\u000bEK,2/\u0006Y&;+\u000b\u0019\nG'0/\u001a\u0018OL:d\u0006o\u0018\u0011\u0001<8\u000bg\u0001\u0010\u0019-/|u\u000b\u0019\r\nG'0/\u001a\u0018OL:d\u000bo\u0000\n\u0003-3fe\u001c\r\u000f\u0011o\u0018\u0011\t8>ge\u0000\u0001\u00035&om\u000b\f\u000bg\u001b\r\u0002+%ag\r\u0011\u001d\nu\u001d\u000e\u000b.$qo\t\u0019\to *#\r\u0013zK)\tM+*\u0019\r\u0018GD)\u0006e\u0014\u001b\u00066>\u000e|\u0007\u0012\u00068-kx\u0011\u0019\u00055/c\ng\u000f\u0019\u000785m\u007f\f\u001b\tc\u0003?>\u001c\u0018GK\"\nu\u001d\u000e\u000b.$qo\t\u0019\u000bg\u0001\u001c\u0015*:o}\u0000\u001b\u0018\bG+3%\u000b\u0003KY%y>?=\u0017JKM)~%\u001fJODn+$\u0012\u0004A] ~/\u0017\u001eG^7~>\u0000\u001aK\u0010n\ng!<\u0019\t\u000bYD+,\u0007y\u001e\u001f\u001d7/|\bu>7)\u0012\u000bVO\u0001F\u000eh\"1)\u0012/@^'*3-\u000bI\tc:;'*\u001eOI%\fg\u001b\r\u0002+%ag\u0011\u001d\u0005.\u0002C*\u0007K=\u001c&\u0016\tE\ty>?=\u0017.O^/\ny\u0000\u0011\u001d&-af\u000b\u0013\u0005h<?#\u0017\bo *#\r\u0013gN\to *#\r\u0013zK)\nu\u001d\u000e\u000b.$qo\t\u0019\tf\u000f\b\u000b*&gg\u000b".length();
      chunkLength = '\n';
      position = -1;
    }
    strings = decoded;
    breakSound = SoundUtil.getSound(strings[8]);
    random = new Random();
    materialSuffixes = new String[] { strings[16], strings[22], strings[26], strings[29] };
  }

  private static void initReflection() {
    if (initialized)
      return; 
    try {
      craftItemStackClass = ReflectionHelper.getCraftClass(strings[17]);
      asNmsCopyMethod = ReflectionHelper.getMethod(craftItemStackClass, strings[35], new Class[] { ItemStack.class });
      itemClass = ReflectionHelper.getNmsClass(strings[2]);
      nmsItemStackClass = ReflectionHelper.getNmsClass(strings[61]);
      try {
        nmsItemStackConstructor = nmsItemStackClass.getConstructor(new Class[] { itemClass });
      } catch (Throwable ex) {
        Class<?> materialClass = ReflectionHelper.getNmsClass(strings[51]);
        nmsItemStackConstructor = nmsItemStackClass.getConstructor(new Class[] { materialClass });
      } 
      saveMethod = ReflectionHelper.getMethod(nmsItemStackClass, strings[34], new Class[] { ReflectionHelper.getNmsClass(strings[13]) });
      getNameMethod = ReflectionHelper.getMethod(nmsItemStackClass, strings[4], new Class[0]);
      getItemMethod = ReflectionHelper.getMethod(nmsItemStackClass, strings[24], new Class[0]);
      blockClass = ReflectionHelper.getNmsClass(strings[0]);
      asBlockMethod = ReflectionHelper.getMethod(blockClass, strings[64], new Class[] { itemClass });
      getBlockKeyMethod = ReflectionHelper.getMethod(blockClass, strings[59], new Class[0]);
      itemBlockClass = ReflectionHelper.getNmsClass(strings[31]);
      nbtCompoundClass = ReflectionHelper.getNmsClass(strings[6]);
      nbtCompoundConstructor = nbtCompoundClass.getConstructor(new Class[0]);
      initialized = true;
    } catch (Exception ex) {
      ex.printStackTrace();
    } 
  }
  
  public static String toNbtString(ItemStack stack) {
    initReflection();
    try {
      Object nmsItem = asNmsCopyMethod.invoke(null, new Object[] { stack });
      Object nbtCompound = nbtCompoundConstructor.newInstance(new Object[0]);
      Object nbtTag = saveMethod.invoke(nmsItem, new Object[] { nbtCompound });
      return nbtTag.toString();
    } catch (Exception ex) {
      ex.printStackTrace();
      return "";
    } 
  }
  
  public static String getItemKey(ItemStack stack) {
    return readItemKey(stack, false);
  }
  
  public static String readItemKey(ItemStack stack, boolean verbose) {
    initReflection();
    String result = stack.getType().name();
    try {
      Object nmsItem = asNmsCopyMethod.invoke(null, new Object[] { stack });
      if (verbose) {
        Object item = getItemMethod.invoke(nmsItem, new Object[0]);
        if (itemBlockClass.isInstance(item)) {
          Object block = asBlockMethod.invoke(null, new Object[] { item });
          result = (String)getBlockKeyMethod.invoke(block, new Object[0]);
        } 
        return result;
      } 
      Object nameObj = getNameMethod.invoke(nmsItem, new Object[0]);
      if (nameObj instanceof String) {
        result = (String)nameObj;
      } else {
        result = (String)ReflectionHelper.invokeMethod(nameObj, strings[47], new Object[0]);
      } 
    } catch (Throwable ex) {}
    return result;
  }
  
  public static ItemStack createItemWithData(Material type, int amount, short dur, byte colour) {
    ItemStack stack = null;
    try {
      stack = new ItemStack(type, amount, dur, colour);
    } catch (Throwable ex) {
      stack = createItemWithDamage(type, amount, dur);
    } 
    return stack;
  }
  
  private static String findMaterialSuffix(Material type) {
    String result = null;
    String materialName = type.name();
    for (String suffix : materialSuffixes) {
      if (materialName.endsWith(suffix)) {
        result = suffix;
        break;
      } 
    } 
    return result;
  }
  
  public static ItemStack createItemWithDamage(Material type, int amount, short dur) {
    ItemStack stack = null;
    try {
      stack = new ItemStack(type, amount, dur);
    } catch (Throwable ex) {
      stack = new ItemStack(type, amount);
      ItemMeta itemmeta = stack.getItemMeta();
      if (itemmeta instanceof Damageable)
        ((Damageable)itemmeta).setDamage(dur); 
    } 
    String suffix = findMaterialSuffix(type);
    if (suffix != null) {
      String colour = MaterialLookup.Colour.fromData(dur).name();
      String name = colour + suffix;
      stack = new ItemStack(MaterialLookup.getMaterial(name), amount);
    } 
    return stack;
  }
  
  public static String parseItemSpec(String str) {
    String[] split = str.split(":");
    Material type = MaterialLookup.getMaterial(split[0].toUpperCase());
    int colour = 0;
    try {
      if (split.length > 1)
        colour = Integer.parseInt(split[1]); 
    } catch (Exception exception) {}
    ItemStack stack = createItemWithData(type, 1, (short)0, (byte)colour);
    return getItemKey(stack);
  }
  
  public static ItemStack createNamedLoreItem(Material type, int durability, String name, String lore) {
    ItemStack stack = createItemWithDamage(type, 1, (short)durability);
    stack = setItemName(stack, name);
    stack = appendLore(stack, lore);
    return stack;
  }
  
  public static ItemStack createNamedItem(Material type, String name, String lore) {
    return createNamedLoreItem(type, 0, name, lore);
  }
  
  public static ItemStack createItemWithLore(Material type, String name, List<String> list) {
    return createNamedLoreItem(type, 0, name, String.join("\n", list));
  }
  
  public static ItemStack setItemName(ItemStack stack, String name) {
    if (name == null)
      return stack; 
    if (name.isEmpty())
      return stack; 
    ItemMeta meta = stack.getItemMeta();
    meta.setDisplayName(name);
    stack.setItemMeta(meta);
    return stack;
  }
  
  public static ItemStack appendLore(ItemStack stack, String lore) {
    if (lore == null)
      return stack; 
    if (lore.isEmpty())
      return stack; 
    ItemMeta meta = stack.getItemMeta();
    List<String> loreList = meta.hasLore() ? meta.getLore() : new ArrayList<>();
    addSplitLines(loreList, "", lore);
    meta.setLore(loreList);
    stack.setItemMeta(meta);
    return stack;
  }
  
  public static void addSplitLines(List<String> list, String prefix, String value) {
    for (String line : value.split("\n")) {
      if (line == null || line.isEmpty())
        continue; 
      list.add(prefix + line);
    } 
  }
  
  public static void addLines(List<String> list, String value) {
    addSplitLines(list, "", value);
  }
  
  public static ItemStack replaceLoreMatching(ItemStack item, String pattern, String replacement) {
    ItemMeta meta = item.getItemMeta();
    Pattern p = Pattern.compile(pattern);
    if (meta == null)
      return item; 
    if (!meta.hasLore())
      return item; 
    List<String> lore = meta.getLore();
    for (int i = 0; i < lore.size(); i++) {
      Matcher m = p.matcher(lore.get(i));
      if (m.find()) {
        lore.set(i, replacement);
        meta.setLore(lore);
        item.setItemMeta(meta);
        break;
      } 
    } 
    return item;
  }
  
  public static boolean isTool(ItemStack itemStack) {
    if (itemStack == null)
      return false; 
    String typeName = itemStack.getType().name().toLowerCase();
    if (typeName.endsWith(strings[27]))
      return true; 
    if (typeName.endsWith(strings[58]))
      return true; 
    if (typeName.endsWith(strings[23]))
      return true; 
    if (typeName.endsWith(strings[25]))
      return true; 
    if (typeName.endsWith(strings[20]))
      return true; 
    if (typeName.endsWith(strings[37]))
      return true; 
    return false;
  }
  
  // Returns 1 with a chance of 1 / (level + 1), else 0.
  private static int rollChance(int level) {
    double modifier = 1.0D / (level + 1.0D);
    double chance = random.nextDouble();
    return modifier > chance ? 1 : 0;
  }
  
  public static int getDurabilityBonus(ItemStack itemStack) {
    boolean skip = false;
    int bonus = itemStack.containsEnchantment(Enchantment.DURABILITY)
        ? rollChance(itemStack.getEnchantmentLevel(Enchantment.DURABILITY)) : 1;
    try {
      if (itemStack.hasItemMeta()) {
        ItemMeta meta = itemStack.getItemMeta();
        if (meta.isUnbreakable())
          skip = true; 
      } 
    } catch (Throwable ex) {
      skip = ItemNbt.getBoolean(itemStack, strings[36]);
    } 
    if (skip)
      bonus = 0; 
    return bonus;
  }
  
  public static void damageItem(Player player, ItemStack stack, double damage) {
    stack.setDurability((short)(stack.getDurability() + damage));
    if (!isTool(stack))
      return; 
    if (stack.getDurability() < stack.getType().getMaxDurability())
      return; 
    player.getInventory().remove(stack);
    stack.setType(Material.AIR);
    player.playSound(player.getLocation(), breakSound, 1.0F, 1.0F);
  }
  
  private static void loadMaterials() {
    if (spawnerMaterial != null)
      return; 
    spawnerMaterial = MaterialLookup.getMaterial(strings[57]);
    if (spawnerMaterial != null)
      return; 
    spawnerMaterial = MaterialLookup.getMaterial(strings[53]);
  }
  
  public static ItemStack createSpawnItem(EntityType entityType, String title, List<String> lore) {
    loadMaterials();
    String entityName = EntityNames.getName(entityType);
    ItemStack stack = createItemWithLore(spawnerMaterial, title, lore);
    if (!VersionCheck.isNewerThan(1, 7)) {
      BlockStateMeta meta = (BlockStateMeta)stack.getItemMeta();
      CreatureSpawner spawner = (CreatureSpawner)meta.getBlockState();
      spawner.setSpawnedType(entityType);
      meta.setBlockState(spawner);
      stack.setItemMeta(meta);
    } else {
      NbtCompound compound = NbtItems.getTag(stack);
      NbtCompound entityTag = compound.getCompound(strings[5]);
      NbtCompound spawnDataTag = entityTag.getCompound(strings[65]);
      if (spawnDataTag == null)
        spawnDataTag = new NbtCompound(); 
      if (!spawnDataTag.hasKey(strings[67]))
        spawnDataTag.setCompound(strings[67], new NbtCompound()); 
      spawnDataTag.setString(strings[21], strings[30]);
      if (entityName.startsWith(strings[38]))
        entityName = entityName.split(":")[1]; 
      spawnDataTag.setString(strings[68], entityName);
      entityTag.setCompound(strings[65], spawnDataTag);
      compound.setCompound(strings[5], entityTag);
      stack = NbtItems.setTag(stack, compound);
    } 
    return stack;
  }
  
  public static ItemStack applySpawnType(ItemStack stack, EntityType entityType) {
    loadMaterials();
    String entityName = EntityNames.getName(entityType);
    if (!VersionCheck.isNewerThan(1, 7)) {
      BlockStateMeta meta = (BlockStateMeta)stack.getItemMeta();
      CreatureSpawner spawner = (CreatureSpawner)meta.getBlockState();
      spawner.setSpawnedType(entityType);
      meta.setBlockState(spawner);
      stack.setItemMeta(meta);
    } else {
      NbtCompound compound = NbtItems.getTag(stack);
      NbtCompound entityTag = compound.getCompound(strings[5]);
      NbtCompound spawnDataTag = entityTag.getCompound(strings[65]);
      if (spawnDataTag == null)
        spawnDataTag = new NbtCompound(); 
      if (!spawnDataTag.hasKey(strings[67]))
        spawnDataTag.setCompound(strings[67], new NbtCompound()); 
      spawnDataTag.setString(strings[21], strings[56]);
      if (entityName.startsWith(strings[41]))
        entityName = entityName.split(":")[1]; 
      spawnDataTag.setString(strings[68], entityName);
      entityTag.setCompound(strings[65], spawnDataTag);
      compound.setCompound(strings[5], entityTag);
      stack = NbtItems.setTag(stack, compound);
    } 
    return stack;
  }
  
  private static String toEntityName(String name) {
    name = name.toUpperCase();
    if (name.contains(":"))
      name = name.split(":")[1]; 
    if (name.equals(strings[32]) || name.equals(strings[33]))
      return strings[12]; 
    if (name.equals(strings[43]))
      return strings[39]; 
    if (name.equals(strings[66]))
      return strings[7]; 
    if (name.equals(strings[42]))
      return strings[10]; 
    if (name.equals(strings[18]) || name.equals(strings[44]))
      return strings[62]; 
    if (name.equals(strings[48]))
      return strings[28]; 
    if (name.equals(strings[49]) || name.equals(strings[1]))
      return strings[15]; 
    if (name.equals(strings[71]))
      return strings[50]; 
    return name;
  }
  
  public static EntityType getSpawnedType(ItemStack stack) {
    EntityType type = null;
    Material mat = stack.getType();
    if (MaterialLookup.isSpawnEgg(mat)) {
      if (VersionCheck.isAtLeast(1, 13)) {
        if (!MaterialLookup.hasName(mat, strings[45]))
          return null; 
        String name = toEntityName(mat.name().replace(strings[52], ""));
        try {
          return EntityType.valueOf(name);
        } catch (Throwable t) {
          Logging.logger.severe(strings[55] + name);
          t.printStackTrace();
          return null;
        } 
      } 
      if (VersionCheck.isAtLeast(1, 9)) {
        if (!ItemNbt.hasKey(stack, strings[69]))
          return null; 
        String name = ItemNbt.getNestedString(stack, strings[46], strings[63]);
        if (name == null)
          return null; 
        try {
          name = toEntityName(name);
        } catch (Exception ex) {
          ex.printStackTrace();
          return null;
        } 
        try {
          return EntityType.fromName(name);
        } catch (Exception ex) {
          ex.printStackTrace();
          return null;
        } 
      } 
      MaterialData data = stack.getData();
      if (!(data instanceof SpawnEgg))
        return null; 
      return ((SpawnEgg)data).getSpawnedType();
    } 
    if (!MaterialLookup.isSpawner(mat))
      return null; 
    if (VersionCheck.isNewerThan(1, 7)) {
      NbtCompound compound = NbtItems.getTag(stack);
      NbtCompound spawnDataTag = compound.getCompound(strings[60]).getCompound(strings[3]);
      if (spawnDataTag == null)
        return null; 
      type = EntityType.valueOf(toEntityName(spawnDataTag.getString(strings[9])));
    } else {
      type = ((CreatureSpawner)((BlockStateMeta)stack.getItemMeta()).getBlockState()).getSpawnedType();
    } 
    return type;
  }
  
  private static ItemStack setSpawnEggType(ItemStack stack, EntityType entityType) {
    if (VersionCheck.isAtLeast(1, 9)) {
      stack = ItemNbt.setNestedString(stack, strings[46], strings[21], (entityType != null) ? entityType.getName() : strings[11]);
      return stack;
    } 
    MaterialData data = stack.getData();
    if (data instanceof SpawnEgg)
      ((SpawnEgg)data).setSpawnedType(entityType); 
    stack.setData(data);
    return stack;
  }
  
  public static ItemStack createSpawnEgg(EntityType entityType) {
    String entityName = (entityType != null) ? entityType.name().toUpperCase() : strings[14];
    return setSpawnEggType(new ItemStack(MaterialLookup.getFirstMaterial(new String[] { entityName + strings[70], strings[40] })), entityType);
  }
}
