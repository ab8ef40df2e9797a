/*
 * Immutable holder of three color ints with value equality, so two palettes with the same cyan,
 * gold and muted values compare equal and hash alike.
 */
package app.ptt;

public final class ColorPalette{
    public final int cyan;
    public final int gold;
    public final int muted;

    public ColorPalette(int cyan, int gold, int muted) {
        this.cyan = cyan;
        this.gold = gold;
        this.muted = muted;
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof ColorPalette)) {
            return false;
        }
        if(this.cyan != ((ColorPalette)other).cyan) {
            return false;
        }
        if(this.gold != ((ColorPalette)other).gold) {
            return false;
        }
        return this.muted == ((ColorPalette)other).muted;
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31; for cyan=1, gold=2 and muted=3 the result is (2 +
        // 31 * 1) * 31 + 3 = 1026.
        return (this.gold + this.cyan * 0x1F) * 0x1F + this.muted;
    }

    @Override
    public String toString() {
        return "Colors(cyan=" + this.cyan + ", gold=" + this.gold + ", muted=" + this.muted + ")";
    }
}
