/*
 * Immutable width and height pair with value equality: two instances are equal exactly when both
 * fields match. hashCode, 31 * width + height, is consistent with that; for example, 1280 by 720
 * hashes to 40400.
 */
package app.connection;

public final class Dimensions {
   public final int width;
   public final int height;

   public Dimensions(int width, int height) {
      this.width = width;
      this.height = height;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (!(other instanceof Dimensions)) {
            return false;
         }

         Dimensions that = (Dimensions) other;
         if (this.width != that.width) {
            return false;
         }

         if (this.height != that.height) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final int hashCode() {
      return this.width * 31 + this.height;
   }

   @Override
   public final String toString() {
      return "Dimensions(width=" + this.width + ", height=" + this.height + ")";
   }
}
