/*
 * Checks that NameRemapper gives back type, method and field names unchanged here, including a
 * versioned server class and a two-level array descriptor, since no mapping tables are loaded.
 */
package com.welvinia.voodoodoll.remap;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class NameRemapperTest {
    @Test
    void withoutMappingTablesNamesStayAsTheyAre() {
        assertEquals("net.minecraft.server.v1_15_R1.ItemStack", NameRemapper.remapType("net.minecraft.server.v1_15_R1.ItemStack"));
        assertEquals("[[Ljava/lang/String;", NameRemapper.remapType("[[Ljava/lang/String;"));
        assertEquals("getTag", NameRemapper.remapMethod("getTag", String.class, new Class[] {int.class}));
        assertEquals("map", NameRemapper.remapField(StringBuilder.class, "map"));
    }
}
