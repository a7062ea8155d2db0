package viewpoint.render;

/** Stand-in for the upstream Panini projection: distance 0 is the plain perspective. */
public record Panini(boolean on, float distance) {
   /** Maps a perspective screen point (-1..1) to its Panini point. */
   public void toScreen(float x, float y, float[] out) {
      double angle = Math.atan(x), scale = (distance + 1) / (distance + Math.cos(angle));
      out[0] = (float) (scale * Math.sin(angle));
      out[1] = (float) (scale * y * Math.cos(angle));
   }
}
