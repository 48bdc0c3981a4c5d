package com.welvinia.voodoodoll.nbt;

import com.welvinia.voodoodoll.logging.Logging;
import com.welvinia.voodoodoll.remap.NameRemapper;
import com.welvinia.voodoodoll.core.util.reflection.ReflectionHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

public class ItemNbt {
	private static final String[] lookupStrings;
	private static String cachedTag;
	public static int callCount;

	private static Class getCraftItemStackClass() {
		return ReflectionHelper.getCraftClass(lookupStrings[28]);
	}

	static Object attachCompound(Object tag, Object nmsStack) {
		Class nmsStackclazz;
		try {
			nmsStackclazz = nmsStack.getClass();
			String methodName = lookupStrings[13];
			Class<?>[] methodArgs = {tag.getClass()};
			Method setTag = nmsStackclazz.getMethod(NameRemapper.remapMethod(methodName, nmsStackclazz, methodArgs), methodArgs);
			setTag.invoke(nmsStack, new Object[]{tag});
			return nmsStack;
		} catch (Exception e) {
			if (Logging.debug) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private static Object newCompound() {
		try {
			return ReflectionHelper.getNmsClass(lookupStrings[29]).newInstance();
		} catch (Exception e) {
			if (Logging.debug) {
				e.printStackTrace();
			}
		}
		return null;
	}

	static Object asNmsCopy(ItemStack stack) {
		Class craftItemStackClass = getCraftItemStackClass();
		try {
			String methodName = lookupStrings[20];
			Class<?>[] methodArgs = {ItemStack.class};
			Method asNmsCopy = craftItemStackClass.getMethod(NameRemapper.remapMethod(methodName, craftItemStackClass, methodArgs), methodArgs);
			return asNmsCopy.invoke(craftItemStackClass, new Object[]{stack});
		} catch (Exception e) {
			if (Logging.debug) {
				e.printStackTrace();
			}
		}
		return null;
	}

	static ItemStack asBukkitCopy(Object nmsItem) {
		Class craftItemStackClass = getCraftItemStackClass();
		try {
			String methodName = lookupStrings[0];
			Class<?>[] methodArgs = new Class[]{nmsItem.getClass()};
			Method asBukkitCopy = craftItemStackClass.getMethod(NameRemapper.remapMethod(methodName, craftItemStackClass, methodArgs), methodArgs);
			return (ItemStack)asBukkitCopy.invoke(craftItemStackClass, new Object[]{nmsItem});
		} catch (Exception e) {
			if (Logging.debug) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static Collection listTagValues(ItemStack stack) {
		Object i2 = asNmsCopy(stack);
		Object t = i2;
		if (callCount == 0) {
			if (i2 == null) {
				return null;
			}
			t = getCompound(i2);
		}
		return getCompoundValues(t);
	}

	public static Collection getCompoundValues(Object n) {
		try {
			Field tagMap = ReflectionHelper.getField(ReflectionHelper.getNmsClass(lookupStrings[6]), lookupStrings[1], true);
			Map hmTag = (Map)tagMap.get(n);
			return hmTag.values();
		} catch (Exception e) {
			return null;
		}
	}

	public static List getListTag(Object n) {
		try {
			Field tagList = ReflectionHelper.getField(ReflectionHelper.getNmsClass(lookupStrings[22]), lookupStrings[24], true);
			return (List)tagList.get(n);
		} catch (Exception e) {
			return null;
		}
	}

	public static Object getCompound(Object n) {
		Class nmsStackclazz = n.getClass();
		try {
			String methodName = lookupStrings[23];
			Class[] methodArgs = new Class[0];
			Method getTag = nmsStackclazz.getMethod(NameRemapper.remapMethod(methodName, nmsStackclazz, methodArgs), methodArgs);
			return getTag.invoke(n, new Object[0]);
		} catch (Exception e) {
			if (Logging.debug) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private static Object newTagInstance() {
		try {
			return ReflectionHelper.getNmsClass(lookupStrings[5]).newInstance();
		} catch (Exception e) {
			if (Logging.debug) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static ItemStack setNestedTag(ItemStack stack, String tagName) {
		Object i = asNmsCopy(stack);
		Object tc = i;
		if (callCount == 0) {
			if (i == null) {
				return null;
			}
			tc = getCompound(i);
		}
		if (callCount == 0 && tc == null) {
			tc = newCompound();
		}
		try {
			Class tagClass = ReflectionHelper.getNmsClass(lookupStrings[30]);
			Class compoundClass = tc.getClass();
			String methodName = lookupStrings[12];
			Class[] methodArgs = new Class[]{String.class, tagClass};
			Method set = compoundClass.getMethod(NameRemapper.remapMethod(methodName, compoundClass, methodArgs), methodArgs);
			Object newCompound = newTagInstance();
			set.invoke(tc, new Object[]{tagName, newCompound});
			return asBukkitCopy(attachCompound(tc, i));
		} catch (Exception e) {
			if (Logging.debug) {
				e.printStackTrace();
			}
			return stack;
		}
	}

	public static ItemStack setString(ItemStack stack, String tagName, String value) {
		Object i = asNmsCopy(stack);
		Object tc = i;
		if (callCount == 0) {
			if (i == null) {
				return null;
			}
			tc = getCompound(i);
		}
		if (callCount == 0 && tc == null) {
			tc = newCompound();
		}
		try {
			Class compoundClass = tc.getClass();
			String methodName = lookupStrings[18];
			Class[] methodArgs = new Class[]{String.class, String.class};
			Method setString = compoundClass.getMethod(NameRemapper.remapMethod(methodName, compoundClass, methodArgs), methodArgs);
			setString.invoke(tc, new Object[]{tagName, value});
			return asBukkitCopy(attachCompound(tc, i));
		} catch (Exception e) {
			if (Logging.debug) {
				e.printStackTrace();
			}
			return stack;
		}
	}

	public static ItemStack setNestedString(ItemStack stack, String tag, String name, String value) {
		Object i = asNmsCopy(stack);
		Object nc = i;
		if (callCount == 0) {
			if (i == null) {
				return null;
			}
			nc = newCompound();
		}
		try {
			Class compoundClass = nc.getClass();
			String methodName = lookupStrings[15];
			Class[] methodArgs = new Class[]{String.class, String.class};
			Method setString = compoundClass.getMethod(NameRemapper.remapMethod(methodName, compoundClass, methodArgs), methodArgs);
			setString.invoke(nc, new Object[]{name, value});
			Object t = getCompound(i);
			if (callCount == 0 && t == null) {
				t = newCompound();
			}
			Class tagClass = ReflectionHelper.getNmsClass(lookupStrings[14]);
			Class clz = t.getClass();
			String methodName2 = lookupStrings[25];
			Class[] argtypes2 = new Class[]{String.class, tagClass};
			Method set = clz.getMethod(NameRemapper.remapMethod(methodName2, clz, argtypes2), argtypes2);
			set.invoke(t, new Object[]{tag, nc});
			return asBukkitCopy(attachCompound(t, i));
		} catch (Exception e) {
			e.printStackTrace();
			return stack;
		}
	}

	public static String getString(ItemStack stack, String tag) {
		Object i = asNmsCopy(stack);
		Object tc = i;
		if (callCount == 0) {
			if (i == null) {
				return null;
			}
			tc = getCompound(i);
		}
		if (callCount == 0 && tc == null) {
			tc = newCompound();
		}
		try {
			Class compoundClass = tc.getClass();
			String methodName = lookupStrings[32];
			Class[] methodArgs = new Class[]{String.class};
			Method getString = compoundClass.getMethod(NameRemapper.remapMethod(methodName, compoundClass, methodArgs), methodArgs);
			return (String)getString.invoke(tc, new Object[]{tag});
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Object getNestedTag(ItemStack stack, String tag) {
		Object i = asNmsCopy(stack);
		Object tc = i;
		if (callCount == 0) {
			if (i == null) {
				return null;
			}
			tc = getCompound(i);
		}
		return getChild(tc, tag);
	}

	public static Object getChild(Object tc, String tag) {
		try {
			if (callCount == 0 && tc == null) {
				tc = newCompound();
			}
			Class compoundClass = tc.getClass();
			String methodName = lookupStrings[11];
			Class[] readArgs = new Class[]{String.class};
			Method getCompound = compoundClass.getMethod(NameRemapper.remapMethod(methodName, compoundClass, readArgs), readArgs);
			return getCompound.invoke(tc, new Object[]{tag});
		} catch (Exception e) {
			if (Logging.debug) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static String getStringValue(Object tc, String tag) {
		try {
			Class compoundClass = tc.getClass();
			String methodName = lookupStrings[7];
			Class[] readArgs = new Class[]{String.class};
			Method getString = compoundClass.getMethod(NameRemapper.remapMethod(methodName, compoundClass, readArgs), readArgs);
			return (String)getString.invoke(tc, new Object[]{tag});
		} catch (Exception e) {
			if (Logging.debug) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static String getNestedString(ItemStack stack, String compoundTag, String tag) {
		Object cTag = getNestedTag(stack, compoundTag);
		return getStringValue(cTag, tag);
	}

	public static ItemStack setInt(ItemStack stack, String tagName, Integer value) {
		Object i = asNmsCopy(stack);
		Object tc = i;
		if (callCount == 0) {
			if (i == null) {
				return null;
			}
			tc = getCompound(i);
		}
		Object newTag = setIntValue(tc, tagName, value);
		try {
			return asBukkitCopy(attachCompound(newTag, i));
		} catch (Exception e) {
			if (Logging.debug) {
				e.printStackTrace();
			}
			return stack;
		}
	}

	public static Object setIntValue(Object tc, String tagName, Integer value) {
		Class compoundClass;
		try {
			if (callCount == 0 && tc == null) {
				tc = newCompound();
			}
			compoundClass = tc.getClass();
			String methodName = lookupStrings[8];
			Class[] methodArgs = new Class[]{String.class, Integer.TYPE};
			Method setInt = compoundClass.getMethod(NameRemapper.remapMethod(methodName, compoundClass, methodArgs), methodArgs);
			setInt.invoke(tc, new Object[]{tagName, value});
		} catch (Exception e) {
			if (Logging.debug) {
				e.printStackTrace();
			}
		}
		return tc;
	}

	public static ItemStack setLong(ItemStack stack, String tagName, Long value) {
		Object i = asNmsCopy(stack);
		Object tc = i;
		if (callCount == 0) {
			if (i == null) {
				return null;
			}
			tc = getCompound(i);
		}
		Object newTag = setLongValue(tc, tagName, value);
		try {
			return asBukkitCopy(attachCompound(newTag, i));
		} catch (Exception e) {
			if (Logging.debug) {
				e.printStackTrace();
			}
			return stack;
		}
	}

	public static Object setLongValue(Object tc, String tagName, Long value) {
		Class compoundClass;
		try {
			if (callCount == 0 && tc == null) {
				tc = newCompound();
			}
			compoundClass = tc.getClass();
			String methodName = lookupStrings[16];
			Class[] methodArgs = new Class[]{String.class, Long.TYPE};
			Method setLong = compoundClass.getMethod(NameRemapper.remapMethod(methodName, compoundClass, methodArgs), methodArgs);
			setLong.invoke(tc, new Object[]{tagName, value});
		} catch (Exception e) {
			if (Logging.debug) {
				e.printStackTrace();
			}
		}
		return tc;
	}

	public static Integer getInt(ItemStack stack, String tagName) {
		Object i = asNmsCopy(stack);
		Object tc = i;
		if (callCount == 0) {
			if (i == null) {
				return null;
			}
			tc = getCompound(i);
		}
		return getIntValue(tc, tagName);
	}

	public static Integer getIntValue(Object tc, String tagName) {
		try {
			if (callCount == 0 && tc == null) {
				tc = newCompound();
			}
			Class compoundClass = tc.getClass();
			String methodName = lookupStrings[10];
			Class[] readArgs = new Class[]{String.class};
			Method getInt = compoundClass.getMethod(NameRemapper.remapMethod(methodName, compoundClass, readArgs), readArgs);
			return (Integer)getInt.invoke(tc, new Object[]{tagName});
		} catch (Exception e) {
			if (Logging.debug) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static Long getLong(ItemStack stack, String tagName) {
		Object i = asNmsCopy(stack);
		Object tc = i;
		if (callCount == 0) {
			if (i == null) {
				return null;
			}
			tc = getCompound(i);
		}
		return getLongValue(tc, tagName);
	}

	public static Long getLongValue(Object tc, String tagName) {
		try {
			if (callCount == 0 && tc == null) {
				tc = newCompound();
			}
			Class compoundClass = tc.getClass();
			String methodName = lookupStrings[21];
			Class[] readArgs = new Class[]{String.class};
			Method getLong = compoundClass.getMethod(NameRemapper.remapMethod(methodName, compoundClass, readArgs), readArgs);
			return (Long)getLong.invoke(tc, new Object[]{tagName});
		} catch (Exception e) {
			if (Logging.debug) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static ItemStack setShort(ItemStack stack, String tagName, Short value) {
		Object i = asNmsCopy(stack);
		Object tc = i;
		if (callCount == 0) {
			if (i == null) {
				return null;
			}
			tc = getCompound(i);
		}
		Object newTc = setShortValue(tc, tagName, value);
		try {
			return asBukkitCopy(attachCompound(newTc, i));
		} catch (Exception e) {
			if (Logging.debug) {
				e.printStackTrace();
			}
			return stack;
		}
	}

	public static Object setShortValue(Object tc, String tagName, Short value) {
		try {
			if (callCount == 0 && tc == null) {
				tc = newCompound();
			}
			Class compoundClass = tc.getClass();
			String methodName = lookupStrings[4];
			Class[] methodArgs = new Class[]{String.class, Short.TYPE};
			Method setShort = compoundClass.getMethod(NameRemapper.remapMethod(methodName, compoundClass, methodArgs), methodArgs);
			setShort.invoke(tc, new Object[]{tagName, value});
		} catch (Exception e) {
			if (Logging.debug) {
				e.printStackTrace();
			}
		}
		return tc;
	}

	public static Short getShort(ItemStack stack, String tagName) {
		Object i = asNmsCopy(stack);
		Object tc = i;
		if (callCount == 0) {
			if (i == null) {
				return null;
			}
			tc = getCompound(i);
		}
		return getShortValue(tc, tagName);
	}

	public static Short getShortValue(Object tc, String tagName) {
		try {
			if (callCount == 0 && tc == null) {
				tc = newCompound();
			}
			Class compoundClass = tc.getClass();
			String methodName = lookupStrings[31];
			Class[] readArgs = new Class[]{String.class};
			Method getShort = compoundClass.getMethod(NameRemapper.remapMethod(methodName, compoundClass, readArgs), readArgs);
			return (Short)getShort.invoke(tc, new Object[]{tagName});
		} catch (Exception e) {
			if (Logging.debug) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static ItemStack setDouble(ItemStack stack, String tagName, Double value) {
		Object i = asNmsCopy(stack);
		Object tc = i;
		if (callCount == 0) {
			if (i == null) {
				return null;
			}
			tc = getCompound(i);
		}
		try {
			Object result = tc;
			if (callCount == 0) {
				if (tc == null) {
					tc = newCompound();
				}
				Object newTag = setDoubleValue(tc, tagName, value);
				result = attachCompound(newTag, i);
			}
			return asBukkitCopy(result);
		} catch (Exception e) {
			if (Logging.debug) {
				e.printStackTrace();
			}
			return stack;
		}
	}

	public static Object setDoubleValue(Object tc, String tagName, Double value) {
		try {
			if (callCount == 0 && tc == null) {
				tc = newCompound();
			}
			Class compoundClass = tc.getClass();
			String methodName = lookupStrings[3];
			Class[] methodArgs = new Class[]{String.class, Double.TYPE};
			Method setDouble = compoundClass.getMethod(NameRemapper.remapMethod(methodName, compoundClass, methodArgs), methodArgs);
			setDouble.invoke(tc, new Object[]{tagName, value});
		} catch (Exception e) {
			if (Logging.debug) {
				e.printStackTrace();
			}
		}
		return tc;
	}

	public static Double getDouble(ItemStack stack, String tagName) {
		Object i = asNmsCopy(stack);
		Object tc = i;
		if (callCount == 0) {
			if (i == null) {
				return null;
			}
			tc = getCompound(i);
		}
		return getDoubleValue(tc, tagName);
	}

	public static Double getDoubleValue(Object tc, String tagName) {
		try {
			if (callCount == 0 && tc == null) {
				tc = newCompound();
			}
			Class compoundClass = tc.getClass();
			String methodName = lookupStrings[26];
			Class[] readArgs = new Class[]{String.class};
			Method getDouble = compoundClass.getMethod(NameRemapper.remapMethod(methodName, compoundClass, readArgs), readArgs);
			return (Double)getDouble.invoke(tc, new Object[]{tagName});
		} catch (Exception e) {
			if (Logging.debug) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static ItemStack setBoolean(ItemStack stack, String tagName, Boolean value) {
		Object i = asNmsCopy(stack);
		Object tc = i;
		if (callCount == 0) {
			if (i == null) {
				return null;
			}
			tc = getCompound(i);
		}
		try {
			Object result = tc;
			if (callCount == 0) {
				if (tc == null) {
					tc = newCompound();
				}
				Object newTag = setBooleanValue(tc, tagName, value);
				result = attachCompound(newTag, i);
			}
			return asBukkitCopy(result);
		} catch (Exception e) {
			if (Logging.debug) {
				e.printStackTrace();
			}
			return stack;
		}
	}

	public static Object setBooleanValue(Object tc, String tagName, Boolean value) {
		try {
			if (callCount == 0 && tc == null) {
				tc = newCompound();
			}
			Class compoundClass = tc.getClass();
			String methodName = lookupStrings[27];
			Class[] methodArgs = new Class[]{String.class, Boolean.TYPE};
			Method setBoolean = compoundClass.getMethod(NameRemapper.remapMethod(methodName, compoundClass, methodArgs), methodArgs);
			setBoolean.invoke(tc, new Object[]{tagName, value});
		} catch (Exception e) {
			if (Logging.debug) {
				e.printStackTrace();
			}
		}
		return tc;
	}

	public static Boolean getBoolean(ItemStack stack, String tagName) {
		int flag = callCount;
		Object i = asNmsCopy(stack);
		Object tc = i;
		if (flag == 0) {
			if (i == null) {
				return false;
			}
			tc = getCompound(i);
		}
		Boolean result = getBooleanValue(tc, tagName);
		if (Logging.counter != 0) {
			flag++;
			callCount = flag;
		}
		return result;
	}

	public static Boolean getBooleanValue(Object tc, String tagName) {
		try {
			if (callCount == 0 && tc == null) {
				tc = newCompound();
			}
			Class compoundClass = tc.getClass();
			String methodName = lookupStrings[19];
			Class[] readArgs = new Class[]{String.class};
			Method getBoolean = compoundClass.getMethod(NameRemapper.remapMethod(methodName, compoundClass, readArgs), readArgs);
			return (Boolean)getBoolean.invoke(tc, new Object[]{tagName});
		} catch (Exception e) {
			if (Logging.debug) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static Boolean hasKey(ItemStack stack, String tagName) {
		Object i = asNmsCopy(stack);
		Object tc = i;
		if (callCount == 0) {
			if (i == null) {
				return false;
			}
			tc = getCompound(i);
		}
		if (callCount == 0 && tc == null) {
			tc = newCompound();
		}
		try {
			Class compoundClass = tc.getClass();
			String methodName = lookupStrings[9];
			Class[] readArgs = new Class[]{String.class};
			Method hasKey = compoundClass.getMethod(NameRemapper.remapMethod(methodName, compoundClass, readArgs), readArgs);
			return (Boolean)hasKey.invoke(tc, new Object[]{tagName});
		} catch (Exception e) {
			if (callCount != 0) {
				return Logging.debug;
			}
			if (Logging.debug) {
				e.printStackTrace();
			}
			return false;
		}
	}

	public static void removeKey(ItemStack stack, String tagName) {
		Object i = asNmsCopy(stack);
		Object tc = i;
		if (callCount == 0) {
			if (i == null) {
				return;
			}
			tc = getCompound(i);
		}
		if (callCount == 0 && tc == null) {
			tc = newCompound();
		}
		try {
			Class compoundClass = tc.getClass();
			String methodName = lookupStrings[2];
			Class[] methodArgs = new Class[]{String.class};
			Method removeKey = compoundClass.getMethod(NameRemapper.remapMethod(methodName, compoundClass, methodArgs), methodArgs);
			removeKey.invoke(tc, new Object[]{tagName});
			stack.setItemMeta(asBukkitCopy(attachCompound(tc, i)).getItemMeta());
		} catch (Exception e) {
			if (Logging.debug) {
				e.printStackTrace();
			}
		}
	}

	static {
		// Decodes the packed lookup strings, chunk by chunk, from two packed parts
		String[] stringArray = new String[33];
		int n = 0;
		String packed = "7,0 \u000fZ{\u001b6\u0001 \u0001N\u0003;>\u0003\u0006$:\u001e=\u0018Y\t%:\u0007\u0016\u0001Im::";
		int packedLength = packed.length();
		char chunkLength = '\r';
		int offset = -1;
		boolean lastPart = false;
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 86;
						break;
					case 1:
						key = 95;
						break;
					case 2:
						key = 115;
						break;
					case 3:
						key = 82;
						break;
					case 4:
						key = 110;
						break;
					case 5:
						key = 60;
						break;
					default:
						key = 15;
						break;
				}
				chars[index] = (char)(chars[index] ^ key);
				index++;
			} while (index < chars.length);
			stringArray[n++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "%:\u0007\u0001\u0006S}\"\u000e\u0018\u001d'\u0006\u000f[L92\u0003=\u001bRk\u000e\u0018\u001d'\u0006\u000f[L92\u0003=\u001bRk\t1:\u0007\u0001\u001aNf88\u0006%:\u0007\u001b\u0000H\u0006>>\u0000\u0019\u000bE\u00061:\u0007\u001b\u0000H\u000b1:\u0007\u0011\u0001Q\u007f9*\u001d6\u0003%:\u0007\u0006%:\u0007\u0006\u000f[\u0007\u0018\u001d'\u0010\u000fOj\t%:\u0007\u0001\u001aNf88\u0007%:\u0007\u001e\u0001Rh\u0003\">\u0014\t%:\u0007\u0001\u001aNf88\n1:\u0007\u0010\u0001Sc3>\u001d\t7,=\u001f=\u007f`&&\u00071:\u0007\u001e\u0001Rh\n\u0018\u001d'\u0006\u000f[C?,\u0007\u00061:\u0007\u0006\u000f[\u0004:6\u0000&\u0003%:\u0007\t1:\u0007\u0016\u0001Im::\n%:\u0007\u0010\u0001Sc3>\u001d\u0018?1\u00057\u0000H`$&]\u0011\u001c]i\"\u0016\u00077\u0003o{7<\u0018\u000e\u0018\u001d'\u0006\u000f[L92\u0003=\u001bRk\u0007\u0018\u001d'\u0010\u000fOj\b1:\u0007\u0001\u0006S}\"\t1:\u0007\u0001\u001aNf88";
			packedLength = packed.length();
			chunkLength = '\b';
			offset = -1;
			lastPart = true;
		}
		lookupStrings = stringArray;
		cachedTag = lookupStrings[17];
	}
}
