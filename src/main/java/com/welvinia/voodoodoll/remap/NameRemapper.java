/*
 * Translates class, method and field names into replacement names by hashing a key built from the
 * name and looking that hash up in a table whose stored names are XOR-encoded against a salted
 * hash of the same key. remapType, remapMethod and remapField build keys joined by separator and
 * pass them to lookupByDigest, which checks lookupCache before hashing. Method and field lookups
 * then fall back to the supertypes gathered by getHierarchy. All state is static and shared by
 * every caller, and both caches keep every key they have seen. When digest is null, each public
 * method returns its input unchanged.
 */
package com.welvinia.voodoodoll.remap;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public class NameRemapper {

    private static int counter;

    /**
     * Appended to a lookup key before hashing in xorWithDigest, so the XOR key differs from the
     * hash used to find the table entry.
     */
    private static String salt;
    /**
     * Encoding used to turn every key into bytes for hashing; keys match table entries only if
     * this is the encoding the table hashes were computed over.
     */
    private static String charset;
    /**
     * Shared by lookupByDigest and xorWithDigest, which run one after the other on the same
     * instance, so each of them resets it before use.
     */
    private static MessageDigest digest;
    /**
     * Maps the BigInteger value of a key's hash to that key's encoded replacement name; filled by
     * parseEntries.
     */
    private static HashMap digestToName;
    /**
     * Consulted by classToInternal before the default name form, so a parameter type can be
     * spelled differently inside method keys.
     */
    private static HashMap classOverrides;
    private static final boolean debug = false;
    /**
     * Joins class name, member name and parameter types into one lookup key; a key only matches if
     * it was built with the same separator as the table.
     */
    private static String separator;
    /**
     * Full key to decoded name, or to an empty string for a key with no entry, so each distinct
     * key is hashed and decoded only on its first lookup.
     */
    private static HashMap lookupCache;
    /**
     * Keyed by the dotted name from Class.getName; values are ordered lists of supertype names in
     * slash form.
     */
    private static HashMap hierarchyCache;
    /**
     * decodeString reads index i here and caches its result at the same index in decodedStrings;
     * both hold 11 slots, one per call in populateEntries.
     */
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // This build holds none of the mapping tables: the string slots stay empty and digest stays null.
    static {
        encodedStrings = new String[11];
        decodedStrings = new String[11];
        digestToName = new HashMap();
        classOverrides = new HashMap();
        lookupCache = new HashMap();
        hierarchyCache = new HashMap();
    }

    /**
     * Feeds each decoded string through parseEntries into the same table, so a later string
     * overwrites an earlier entry with an equal hash. The 11 slot arguments map to indices 8, 2,
     * 4, 9, 10, 3, 7, 5, 1, 6 and 0, each index in 0..10 exactly once; for example -8725 has low
     * 16 bits 0xDDEB, and 0xDDEB XOR 0xDDE3 is 8.
     */
    private static void populateEntries(HashMap dn) {
        parseEntries(dn, decodeString(-8725, 22013));
        parseEntries(dn, decodeString(-8735, 24355));
        parseEntries(dn, decodeString(-8729, 12936));
        parseEntries(dn, decodeString(-8726, 3992));
        parseEntries(dn, decodeString(-8727, 1535));
        parseEntries(dn, decodeString(-8736, -11890));
        parseEntries(dn, decodeString(-8732, 27455));
        parseEntries(dn, decodeString(-8730, -15499));
        parseEntries(dn, decodeString(-8734, 31882));
        parseEntries(dn, decodeString(-8731, 4451));
        parseEntries(dn, decodeString(-8733, 5089));
    }

    private static void populateSecondEntries(HashMap dn) {
    }

    private static void populateThirdEntries(HashMap dn) {
    }

    private static void populateFourthEntries(HashMap dn) {
    }

    private static void populateFifthEntries(HashMap dn) {
    }

    private static void populateSixthEntries(HashMap dn) {
    }

    private static void populateSeventhEntries(HashMap dn) {
    }

    private static void populateEighthEntries(HashMap dn) {
    }

    private static void populateNinthEntries(HashMap dn) {
    }

    private static void populateTenthEntries(HashMap dn) {
    }

    private static void populateEleventhEntries(HashMap dn) {
    }

    // Each record is: length char, name, length char, base-36 digest.
    private static void parseEntries(HashMap table, String data) {
        int len = data.length();
        int pos = 0;

        do {
            char nameLen = data.charAt(pos++);
            String name = data.substring(pos, pos + nameLen);
            pos += name.length();

            char digestLen = data.charAt(pos++);
            String digestStr = data.substring(pos, pos + digestLen);
            pos += digestStr.length();

            // The parsed value must equal the signed BigInteger that lookupByDigest builds from
            // the hash bytes, so a hash with its top bit set has to be stored with a leading minus
            // sign.
            table.put(new BigInteger(digestStr, 36), name);
        } while (pos < len);
    }

    /**
     * Takes a descriptor or a plain name. Example: "[[Lcom/x/Y;" gives arrayPrefix 2 and baseType
     * "com/x/Y", is looked up as "com/x/Y" plus separator, and a hit is rewrapped as "[[L" + name
     * + ";". A primitive array such as "[I" is returned as is, while a bare "I" has arrayPrefix 0
     * and is still looked up.
     */
    public static String remapType(String type) {
        if (digest == null) {
            return type;
        }

        try {
            // lastIndexOf gives -1 when there is no bracket, making arrayPrefix 0 and baseType the
            // whole string; for a well-formed descriptor the value equals the number of leading
            // brackets.
            int arrayPrefix = type.lastIndexOf("[") + 1;
            String baseType = type.substring(arrayPrefix);

            if (arrayPrefix > 0 && baseType.length() == 1) {
                return type;
            }

            boolean isObject = false;
            // An empty baseType makes charAt(0) throw, and the catch below returns the input.
            if (baseType.charAt(0) == 'L' && baseType.charAt(baseType.length() - 1) == ';') {
                isObject = true;
                baseType = baseType.substring(1, baseType.length() - 1);
            }

            // Dotted names are looked up in slash form and converted back, so the
            // caller gets the same style it passed in.
            boolean isDotForm = baseType.indexOf('.') > -1;
            if (isDotForm) {
                baseType = baseType.replace('.', '/');
            }

            // A class key ends right after the separator, while member keys continue with a member
            // name, so class and member keys differ whenever the member name is not empty.
            String remapped = lookupByDigest(baseType + separator);
            if (remapped == null) {
                return type;
            }

            if (isDotForm) {
                remapped = remapped.replace('/', '.');
            }

            // Brackets and the L...; wrapper are rebuilt only around a hit; a miss returns the
            // original string, not a rebuilt one.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < arrayPrefix; i++) {
                sb.append('[');
            }

            if (isObject) {
                sb.append('L');
            }
            sb.append(remapped);
            if (isObject) {
                sb.append(';');
            }

            return sb.toString();
        } catch (Throwable t) {
            return type;
        }
    }

    /**
     * Builds the key as class name, separator, method name, separator, then each parameter type
     * followed by separator; the return type is not part of it. If separator were "#", run(String)
     * on com.a.B gives "com/a/B#run#java/lang/String#", and run() gives "com/a/B#run#". The
     * declaring class is tried first, then each supertype in getHierarchy order with the same
     * suffix.
     */
    public static String remapMethod(String name, Class cls, Class[] params) {
        if (digest == null || cls == null) {
            return name;
        }

        try {
            String clsName = cls.getName().replace('.', '/');

            StringBuilder sb = new StringBuilder();
            sb.append(separator).append(name).append(separator);

            // A null and an empty params array build the same key, so both mean a method with no
            // parameters.
            if (params != null && params.length > 0) {
                for (int i = 0; i < params.length; i++) {
                    // Parameter types use classToInternal, so overrides apply here but not to the
                    // class prefix or to the supertype names tried later.
                    sb.append(classToInternal(params[i]));
                    sb.append(separator);
                }
            }
            String key = sb.toString();

            // Checking cls before its ancestors lets a mapping on the class itself win over an
            // inherited one.
            String result = lookupByDigest(clsName + key);
            if (result != null) {
                return result;
            }

            String inherited = searchHierarchy(cls, key);
            return inherited != null ? inherited : name;
        } catch (Throwable t) {
            return name;
        }
    }

    /**
     * The key is class name, separator, field name with no trailing separator, so with "#" a field
     * run on com.a.B gives "com/a/B#run" and never collides with the no-argument method key
     * "com/a/B#run#".
     */
    public static String remapField(Class cls, String fieldName) {
        if (digest == null || cls == null) {
            return fieldName;
        }

        try {
            String clsName = cls.getName().replace('.', '/');
            StringBuilder sb = new StringBuilder();
            sb.append(separator).append(fieldName);
            String key = sb.toString();

            String result = lookupByDigest(clsName + key);
            if (result != null) {
                return result;
            }

            String inherited = searchHierarchy(cls, key);
            // Returns fieldName unchanged when neither the class nor any supertype has an entry.
            return inherited != null ? inherited : fieldName;
        } catch (Throwable t) {
            return fieldName;
        }
    }

    // Cached lookup; an empty string marks a key known to have no mapping.
    private static String lookupByDigest(String fullKey) {
        // Hashes the key only on a cache miss. new BigInteger(hash) reads the bytes as a signed
        // two's-complement number, which is how parseEntries keys must be written. The decoded
        // name is what gets cached, so xorWithDigest runs at most once per key.
        String mapped = (String) lookupCache.get(fullKey);
        if (mapped == null) {
            // Reset first because xorWithDigest uses the same instance and may have left it
            // mid-state after an exception.
            digest.reset();
            try {
                // If charset is not supported, the key bytes are never fed in and the hash is that
                // of empty input.
                digest.update(fullKey.getBytes(charset));
            } catch (UnsupportedEncodingException e) {
                // ignore
            }

            byte[] hash = digest.digest();
            BigInteger hashInt = new BigInteger(hash);
            mapped = (String) digestToName.get(hashInt);

            if (mapped != null) {
                mapped = xorWithDigest(fullKey, mapped);
                lookupCache.put(fullKey, mapped);
            } else {
                lookupCache.put(fullKey, "");
            }
        }

        // The stored miss marker is reported to callers as null.
        return mapped == "" ? null : mapped;
    }

    // Decodes a stored name by XOR with the digest of the salted key.
    private static String xorWithDigest(String key, String encoded) {
        digest.reset();
        byte[] input = null;
        try {
            // If encoding fails, input stays null and update throws; the Throwable catch in the
            // public remap methods then returns the original name.
            input = (key + salt).getBytes(charset);
        } catch (UnsupportedEncodingException ex) {
            // ignore
        }

        digest.update(input);
        byte[] keyBytes = digest.digest();

        char[] src = encoded.toCharArray();
        StringBuilder sb = new StringBuilder(src.length);

        for (int i = 0; i < src.length; i++) {
            char c = src[i];
            byte k;

            // Both branches pick keyBytes[i] while i is below the hash length; only past it does
            // the modulo wrap change the byte chosen.
            if (i < keyBytes.length - 1) {
                k = keyBytes[i];
            } else {
                k = keyBytes[i % keyBytes.length];
            }

            sb.append((char) (c ^ (char) k));
        }

        return sb.toString();
    }

    /**
     * Returns the first hit in ancestor order; each probe goes through lookupByDigest, so repeated
     * misses along the hierarchy are served from the cache.
     */
    private static String searchHierarchy(Class cls, String key) {
        ArrayList ancestors = getHierarchy(cls);
        int count = ancestors.size();

        for (int i = 0; i < count; i++) {
            String ancestor = (String) ancestors.get(i);
            String result = lookupByDigest(ancestor + key);
            if (result != null) {
                return result;
            }
        }

        return null;
    }

    /**
     * Without an override this is getName with dots replaced, giving "int" for a primitive, "[I"
     * for an int array and "[Ljava/lang/String;" for a String array.
     */
    private static String classToInternal(Class cls) {
        if (classOverrides.containsKey(cls)) {
            return (String) classOverrides.get(cls);
        }
        return cls.getName().replace('.', '/');
    }

    /**
     * Returns the cached list itself, so callers must not modify it. The cache is keyed by name
     * only, so two classes with the same name from different class loaders share one entry.
     */
    private static ArrayList getHierarchy(Class startCls) {
        String clsName = startCls.getName();
        ArrayList cached = (ArrayList) hierarchyCache.get(clsName);

        if (cached != null) {
            return cached;
        }

        ArrayList ancestors = new ArrayList();
        // A fresh seen map per start class makes each supertype appear once in that class's list,
        // even when interfaces are reached by several paths.
        collectSupertypes(startCls, ancestors, new HashMap());
        hierarchyCache.put(clsName, ancestors);
        return ancestors;
    }

    private static void collectSupertypes(Class cls, ArrayList out, HashMap seen) {
        Class parent = cls.getSuperclass();

        if (parent != null && !seen.containsKey(parent)) {
            // Names are stored in slash form so searchHierarchy can prefix them directly to member
            // keys.
            out.add(internalClassName(parent));
            seen.put(parent, parent);
            collectSupertypes(parent, out, seen);
        }

        Class[] ifces = cls.getInterfaces();
        for (int i = 0; i < ifces.length; i++) {
            Class ifce = ifces[i];
            if (!seen.containsKey(ifce)) {
                out.add(internalClassName(ifce));
                seen.put(ifce, ifce);
                collectSupertypes(ifce, out, seen);
            }
        }
    }

    /**
     * Same result as classToInternal but without classOverrides, so supertype prefixes always use
     * the plain class name.
     */
    private static String internalClassName(Class cls) {
        return cls.getName().replace('.', '/');
    }

    // Decodes and caches an encoded string constant.
    private static String decodeString(int slot, int keys) {
        int idx = (slot ^ 0xffffdde3) & 0xffff;

        if (decodedStrings[idx] == null) {
            char[] chars = encodedStrings[idx].toCharArray();
            int decrypt;
            // Selects the table value from the low byte of the first char; cases cover 0 to 254,
            // so default handles only 255. The first char is then decoded along with the rest.
            switch (chars[0] & 255) {
                case 0:
                    decrypt = 31;
                    break;
                case 1:
                    decrypt = 76;
                    break;
                case 2:
                    decrypt = 32;
                    break;
                case 3:
                    decrypt = 170;
                    break;
                case 4:
                    decrypt = 242;
                    break;
                case 5:
                    decrypt = 30;
                    break;
                case 6:
                    decrypt = 189;
                    break;
                case 7:
                    decrypt = 147;
                    break;
                case 8:
                    decrypt = 34;
                    break;
                case 9:
                    decrypt = 138;
                    break;
                case 10:
                    decrypt = 91;
                    break;
                case 11:
                    decrypt = 115;
                    break;
                case 12:
                    decrypt = 23;
                    break;
                case 13:
                    decrypt = 251;
                    break;
                case 14:
                    decrypt = 132;
                    break;
                case 15:
                    decrypt = 182;
                    break;
                case 16:
                    decrypt = 90;
                    break;
                case 17:
                    decrypt = 174;
                    break;
                case 18:
                    decrypt = 100;
                    break;
                case 19:
                    decrypt = 97;
                    break;
                case 20:
                    decrypt = 155;
                    break;
                case 21:
                    decrypt = 180;
                    break;
                case 22:
                    decrypt = 96;
                    break;
                case 23:
                    decrypt = 48;
                    break;
                case 24:
                    decrypt = 88;
                    break;
                case 25:
                    decrypt = 228;
                    break;
                case 26:
                    decrypt = 162;
                    break;
                case 27:
                    decrypt = 222;
                    break;
                case 28:
                    decrypt = 203;
                    break;
                case 29:
                    decrypt = 56;
                    break;
                case 30:
                    decrypt = 95;
                    break;
                case 31:
                    decrypt = 8;
                    break;
                case 32:
                    decrypt = 244;
                    break;
                case 33:
                    decrypt = 2;
                    break;
                case 34:
                    decrypt = 79;
                    break;
                case 35:
                    decrypt = 216;
                    break;
                case 36:
                    decrypt = 59;
                    break;
                case 37:
                    decrypt = 204;
                    break;
                case 38:
                    decrypt = 152;
                    break;
                case 39:
                    decrypt = 201;
                    break;
                case 40:
                    decrypt = 116;
                    break;
                case 41:
                    decrypt = 112;
                    break;
                case 42:
                    decrypt = 211;
                    break;
                case 43:
                    decrypt = 233;
                    break;
                case 44:
                    decrypt = 133;
                    break;
                case 45:
                    decrypt = 169;
                    break;
                case 46:
                    decrypt = 93;
                    break;
                case 47:
                    decrypt = 41;
                    break;
                case 48:
                    decrypt = 192;
                    break;
                case 49:
                    decrypt = 109;
                    break;
                case 50:
                    decrypt = 55;
                    break;
                case 51:
                    decrypt = 199;
                    break;
                case 52:
                    decrypt = 241;
                    break;
                case 53:
                    decrypt = 171;
                    break;
                case 54:
                    decrypt = 184;
                    break;
                case 55:
                    decrypt = 107;
                    break;
                case 56:
                    decrypt = 136;
                    break;
                case 57:
                    decrypt = 160;
                    break;
                case 58:
                    decrypt = 176;
                    break;
                case 59:
                    decrypt = 94;
                    break;
                case 60:
                    decrypt = 181;
                    break;
                case 61:
                    decrypt = 154;
                    break;
                case 62:
                    decrypt = 65;
                    break;
                case 63:
                    decrypt = 18;
                    break;
                case 64:
                    decrypt = 227;
                    break;
                case 65:
                    decrypt = 87;
                    break;
                case 66:
                    decrypt = 114;
                    break;
                case 67:
                    decrypt = 140;
                    break;
                case 68:
                    decrypt = 36;
                    break;
                case 69:
                    decrypt = 224;
                    break;
                case 70:
                    decrypt = 157;
                    break;
                case 71:
                    decrypt = 22;
                    break;
                case 72:
                    decrypt = 118;
                    break;
                case 73:
                    decrypt = 130;
                    break;
                case 74:
                    decrypt = 198;
                    break;
                case 75:
                    decrypt = 179;
                    break;
                case 76:
                    decrypt = 125;
                    break;
                case 77:
                    decrypt = 177;
                    break;
                case 78:
                    decrypt = 122;
                    break;
                case 79:
                    decrypt = 248;
                    break;
                case 80:
                    decrypt = 67;
                    break;
                case 81:
                    decrypt = 60;
                    break;
                case 82:
                    decrypt = 75;
                    break;
                case 83:
                    decrypt = 151;
                    break;
                case 84:
                    decrypt = 7;
                    break;
                case 85:
                    decrypt = 141;
                    break;
                case 86:
                    decrypt = 126;
                    break;
                case 87:
                    decrypt = 214;
                    break;
                case 88:
                    decrypt = 3;
                    break;
                case 89:
                    decrypt = 29;
                    break;
                case 90:
                    decrypt = 253;
                    break;
                case 91:
                    decrypt = 43;
                    break;
                case 92:
                    decrypt = 70;
                    break;
                case 93:
                    decrypt = 252;
                    break;
                case 94:
                    decrypt = 98;
                    break;
                case 95:
                    decrypt = 4;
                    break;
                case 96:
                    decrypt = 247;
                    break;
                case 97:
                    decrypt = 173;
                    break;
                case 98:
                    decrypt = 26;
                    break;
                case 99:
                    decrypt = 249;
                    break;
                case 100:
                    decrypt = 14;
                    break;
                case 101:
                    decrypt = 190;
                    break;
                case 102:
                    decrypt = 221;
                    break;
                case 103:
                    decrypt = 42;
                    break;
                case 104:
                    decrypt = 123;
                    break;
                case 105:
                    decrypt = 250;
                    break;
                case 106:
                    decrypt = 77;
                    break;
                case 107:
                    decrypt = 51;
                    break;
                case 108:
                    decrypt = 255;
                    break;
                case 109:
                    decrypt = 21;
                    break;
                case 110:
                    decrypt = 81;
                    break;
                case 111:
                    decrypt = 150;
                    break;
                case 112:
                    decrypt = 121;
                    break;
                case 113:
                    decrypt = 142;
                    break;
                case 114:
                    decrypt = 74;
                    break;
                case 115:
                    decrypt = 101;
                    break;
                case 116:
                    decrypt = 208;
                    break;
                case 117:
                    decrypt = 89;
                    break;
                case 118:
                    decrypt = 19;
                    break;
                case 119:
                    decrypt = 209;
                    break;
                case 120:
                    decrypt = 108;
                    break;
                case 121:
                    decrypt = 197;
                    break;
                case 122:
                    decrypt = 37;
                    break;
                case 123:
                    decrypt = 49;
                    break;
                case 124:
                    decrypt = 186;
                    break;
                case 125:
                    decrypt = 166;
                    break;
                case 126:
                    decrypt = 175;
                    break;
                case 127:
                    decrypt = 61;
                    break;
                case 128:
                    decrypt = 46;
                    break;
                case 129:
                    decrypt = 15;
                    break;
                case 130:
                    decrypt = 53;
                    break;
                case 131:
                    decrypt = 164;
                    break;
                case 132:
                    decrypt = 245;
                    break;
                case 133:
                    decrypt = 215;
                    break;
                case 134:
                    decrypt = 238;
                    break;
                case 135:
                    decrypt = 120;
                    break;
                case 136:
                    decrypt = 16;
                    break;
                case 137:
                    decrypt = 219;
                    break;
                case 138:
                    decrypt = 254;
                    break;
                case 139:
                    decrypt = 78;
                    break;
                case 140:
                    decrypt = 11;
                    break;
                case 141:
                    decrypt = 153;
                    break;
                case 142:
                    decrypt = 44;
                    break;
                case 143:
                    decrypt = 210;
                    break;
                case 144:
                    decrypt = 146;
                    break;
                case 145:
                    decrypt = 33;
                    break;
                case 146:
                    decrypt = 17;
                    break;
                case 147:
                    decrypt = 128;
                    break;
                case 148:
                    decrypt = 64;
                    break;
                case 149:
                    decrypt = 212;
                    break;
                case 150:
                    decrypt = 10;
                    break;
                case 151:
                    decrypt = 229;
                    break;
                case 152:
                    decrypt = 246;
                    break;
                case 153:
                    decrypt = 240;
                    break;
                case 154:
                    decrypt = 124;
                    break;
                case 155:
                    decrypt = 50;
                    break;
                case 156:
                    decrypt = 165;
                    break;
                case 157:
                    decrypt = 52;
                    break;
                case 158:
                    decrypt = 226;
                    break;
                case 159:
                    decrypt = 83;
                    break;
                case 160:
                    decrypt = 35;
                    break;
                case 161:
                    decrypt = 187;
                    break;
                case 162:
                    decrypt = 6;
                    break;
                case 163:
                    decrypt = 220;
                    break;
                case 164:
                    decrypt = 202;
                    break;
                case 165:
                    decrypt = 230;
                    break;
                case 166:
                    decrypt = 168;
                    break;
                case 167:
                    decrypt = 139;
                    break;
                case 168:
                    decrypt = 72;
                    break;
                case 169:
                    decrypt = 196;
                    break;
                case 170:
                    decrypt = 148;
                    break;
                case 171:
                    decrypt = 5;
                    break;
                case 172:
                    decrypt = 144;
                    break;
                case 173:
                    decrypt = 205;
                    break;
                case 174:
                    decrypt = 183;
                    break;
                case 175:
                    decrypt = 172;
                    break;
                case 176:
                    decrypt = 71;
                    break;
                case 177:
                    decrypt = 127;
                    break;
                case 178:
                    decrypt = 39;
                    break;
                case 179:
                    decrypt = 117;
                    break;
                case 180:
                    decrypt = 28;
                    break;
                case 181:
                    decrypt = 13;
                    break;
                case 182:
                    decrypt = 105;
                    break;
                case 183:
                    decrypt = 191;
                    break;
                case 184:
                    decrypt = 84;
                    break;
                case 185:
                    decrypt = 63;
                    break;
                case 186:
                    decrypt = 92;
                    break;
                case 187:
                    decrypt = 225;
                    break;
                case 188:
                    decrypt = 85;
                    break;
                case 189:
                    decrypt = 27;
                    break;
                case 190:
                    decrypt = 206;
                    break;
                case 191:
                    decrypt = 158;
                    break;
                case 192:
                    decrypt = 223;
                    break;
                case 193:
                    decrypt = 62;
                    break;
                case 194:
                    decrypt = 104;
                    break;
                case 195:
                    decrypt = 66;
                    break;
                case 196:
                    decrypt = 45;
                    break;
                case 197:
                    decrypt = 57;
                    break;
                case 198:
                    decrypt = 113;
                    break;
                case 199:
                    decrypt = 38;
                    break;
                case 200:
                    decrypt = 137;
                    break;
                case 201:
                    decrypt = 167;
                    break;
                case 202:
                    decrypt = 217;
                    break;
                case 203:
                    decrypt = 194;
                    break;
                case 204:
                    decrypt = 207;
                    break;
                case 205:
                    decrypt = 58;
                    break;
                case 206:
                    decrypt = 12;
                    break;
                case 207:
                    decrypt = 231;
                    break;
                case 208:
                    decrypt = 200;
                    break;
                case 209:
                    decrypt = 195;
                    break;
                case 210:
                    decrypt = 234;
                    break;
                case 211:
                    decrypt = 24;
                    break;
                case 212:
                    decrypt = 239;
                    break;
                case 213:
                    decrypt = 82;
                    break;
                case 214:
                    decrypt = 111;
                    break;
                case 215:
                    decrypt = 9;
                    break;
                case 216:
                    decrypt = 243;
                    break;
                case 217:
                    decrypt = 159;
                    break;
                case 218:
                    decrypt = 102;
                    break;
                case 219:
                    decrypt = 86;
                    break;
                case 220:
                    decrypt = 129;
                    break;
                case 221:
                    decrypt = 193;
                    break;
                case 222:
                    decrypt = 156;
                    break;
                case 223:
                    decrypt = 161;
                    break;
                case 224:
                    decrypt = 131;
                    break;
                case 225:
                    decrypt = 134;
                    break;
                case 226:
                    decrypt = 232;
                    break;
                case 227:
                    decrypt = 68;
                    break;
                case 228:
                    decrypt = 213;
                    break;
                case 229:
                    decrypt = 69;
                    break;
                case 230:
                    decrypt = 235;
                    break;
                case 231:
                    decrypt = 106;
                    break;
                case 232:
                    decrypt = 185;
                    break;
                case 233:
                    decrypt = 237;
                    break;
                case 234:
                    decrypt = 20;
                    break;
                case 235:
                    decrypt = 40;
                    break;
                case 236:
                    decrypt = 135;
                    break;
                case 237:
                    decrypt = 119;
                    break;
                case 238:
                    decrypt = 110;
                    break;
                case 239:
                    decrypt = 236;
                    break;
                case 240:
                    decrypt = 25;
                    break;
                case 241:
                    decrypt = 145;
                    break;
                case 242:
                    decrypt = 103;
                    break;
                case 243:
                    decrypt = 143;
                    break;
                case 244:
                    decrypt = 178;
                    break;
                case 245:
                    decrypt = 99;
                    break;
                case 246:
                    decrypt = 188;
                    break;
                case 247:
                    decrypt = 47;
                    break;
                case 248:
                    decrypt = 73;
                    break;
                case 249:
                    decrypt = 0;
                    break;
                case 250:
                    decrypt = 1;
                    break;
                case 251:
                    decrypt = 218;
                    break;
                case 252:
                    decrypt = 149;
                    break;
                case 253:
                    decrypt = 54;
                    break;
                case 254:
                    decrypt = 163;
                    break;
                default:
                    decrypt = 80;
            }

            int key1 = decrypt;
            // Example with keys 0x1234 and a table value of 0x20: key2 = 0x34 - 0x20 = 0x14, and
            // key3 = 0x12 - 0x20 = -14, raised to 242.
            int key2 = (keys & 255) - key1;
            if (key2 < 0) {
                key2 += 256;
            }
            int key3 = ((keys & '\uffff') >>> 8) - key1;
            if (key3 < 0) {
                key3 += 256;
            }

            for (int i = 0; i < chars.length; i++) {
                int mod = i % 2;
                char c = chars[i];

                if (mod == 0) {
                    chars[i] = (char) (c ^ key2);
                    // Rotates the 8-bit key right by 3 and mixes in the decoded char, so each key
                    // depends on all earlier output at its parity and a string can only be decoded
                    // from its start.
                    key2 = (key2 >>> 3 | key2 << 5) ^ chars[i];
                    key2 = key2 & 255;
                } else {
                    chars[i] = (char) (c ^ key3);
                    key3 = (key3 >>> 3 | key3 << 5) ^ chars[i];
                    key3 = key3 & 255;
                }
            }

            // Interning makes equal decoded strings share one instance; storing it in
            // decodedStrings ensures the loop runs only once per index.
            String result = (new String(chars)).intern();
            decodedStrings[idx] = result;
        }

        return decodedStrings[idx];
    }
}
