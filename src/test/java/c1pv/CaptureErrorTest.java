/*
 * Checks Bridge's capture error path. The first render fails reading the frame's scene, and its
 * exception text becomes status() and is printed once with the "[C1PV]" prefix. A second,
 * different failure prints nothing more, and preview stays empty.
 */
package c1pv;

import static c1pv.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Job 2's error path, in a JVM of its own since the first error sticks. */
class CaptureErrorTest {
   @Test void theFirstCaptureErrorIsReportedAndPrintedOnce() throws ReflectiveOperationException {
      Host.start();
      java.io.PrintStream out = System.out;
      java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
      System.setOut(new java.io.PrintStream(printed, true));
      try {
         viewpoint.render.WorldRenderer.frame = null;
         render();
         viewpoint.render.WorldRenderer.frame = frame;
         // This second failure differs from the first, yet printed must still hold only the first
         // line.
         frame.viewProjection = null;
         render();
      } finally { System.setOut(out); }
      assertTrue(Bridge.status().startsWith("java.lang.NullPointerException: Cannot read field \"scene\""), Bridge.status());
      assertEquals("[C1PV] " + Bridge.status() + System.lineSeparator(), printed.toString());
      assertTrue(Bridge.preview("tile", 12, 10, 0, 0).isEmpty());
   }
}
