// Stand-in for the Bukkit API: only what Kingdoms calls.
package org.bukkit;

/** Blocks and items with their classic numeric ids. */
public enum Material {
    AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOD(5), SAPLING(6), BEDROCK(7),
    WATER(8), STATIONARY_WATER(9), LAVA(10), STATIONARY_LAVA(11), SAND(12), GRAVEL(13),
    GOLD_ORE(14), IRON_ORE(15), COAL_ORE(16), LOG(17), LEAVES(18), GLASS(20), DISPENSER(23),
    SANDSTONE(24), NOTE_BLOCK(25), BED_BLOCK(26), WOOL(35), GOLD_BLOCK(41), IRON_BLOCK(42),
    TNT(46), OBSIDIAN(49), TORCH(50), CHEST(54), DIAMOND_ORE(56), DIAMOND_BLOCK(57),
    WORKBENCH(58), FURNACE(61), SIGN_POST(63), WOODEN_DOOR(64), LADDER(65), WALL_SIGN(68),
    LEVER(69), STONE_PLATE(70), IRON_DOOR_BLOCK(71), WOOD_PLATE(72), STONE_BUTTON(77),
    JUKEBOX(84), TRAP_DOOR(96),
    COAL(263), DIAMOND(264), IRON_INGOT(265), GOLD_INGOT(266), SIGN(323), WOOD_DOOR(324),
    BUCKET(325), WATER_BUCKET(326), LAVA_BUCKET(327), MINECART(328), IRON_DOOR(330), BOAT(333),
    BED(355);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The material with this name, or null. */
    public static Material getMaterial(String name) {
        try {
            // Only the constants listed above are known, so a Bukkit name missing here, such as
            // BRICK, gives null instead of a material.
            return valueOf(name);
        } catch (IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }
}
