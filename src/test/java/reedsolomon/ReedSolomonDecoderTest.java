/*
 * Tests a Reed-Solomon decoder over the prime field GF(929) together with the GfPoly arithmetic it
 * rests on. encode builds valid codewords without using the decoder, so the decoder's repairs are
 * checked against an independent reference. assertRepairs damages a copy of a codeword and expects
 * decode to repair it in place and return the number of errors. The uncorrectable cases expect
 * ReedSolomonException instead of a wrong repair.
 */
package reedsolomon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import hc.ReedSolomonException;
import java.util.Arrays;
import org.junit.Test;

public class ReedSolomonDecoderTest {

  private static final int P = 929;
  private static final GaloisField F = GaloisField.DEFAULT;

  /** Test data: systematic codeword over GF(929) whose generator has the roots 3^1..3^twoS. */
  private static int[] encode(int twoS, int... data) {
    int[] g = {1};
    // g holds coefficients highest degree first, and each pass multiplies it by (x - root). For
    // twoS = 2: {1} becomes {1, 926}, then {1, 917, 27}, which is x² - 12x + 27 = (x - 3)(x - 9).
    for (int i = 1, root = 3; i <= twoS; i++, root = root * 3 % P) {
      int[] next = new int[g.length + 1];
      for (int j = 0; j < g.length; j++) {
        next[j] = (next[j] + g[j]) % P;
        // Adding P before the % keeps the value non-negative, since Java's % of a negative number
        // is negative.
        next[j + 1] = (next[j + 1] + P - g[j] * root % P) % P;
      }
      g = next;
    }
    int[] word = Arrays.copyOf(data, data.length + twoS);
    int[] rem = word.clone();
    for (int i = 0; i < data.length; i++) {
      for (int j = 1; j <= twoS; j++) {
        // Long division by the monic g. P * P = 863041 exceeds the largest product 928 * 928 =
        // 861184, so the sum stays non-negative and fits in an int.
        rem[i + j] = (rem[i + j] + P * P - rem[i] * g[j]) % P;
      }
    }
    for (int j = data.length; j < word.length; j++) {
      // The check symbols hold the negated remainder, so the whole word is divisible by g; (P - 0)
      // % P keeps a zero remainder at 0.
      word[j] = (P - rem[j]) % P;
    }
    return word;
  }

  /** Damages a copy of original (pairs of position, new value), decodes it and checks the repair. */
  private static void assertRepairs(int[] original, int twoS, int errors, int... positionsAndValues)
      throws ReedSolomonException {
    int[] received = original.clone();
    for (int i = 0; i < positionsAndValues.length; i += 2) {
      received[positionsAndValues[i]] = positionsAndValues[i + 1];
    }
    // The decoder repairs received in place, which the next line checks against the original.
    assertEquals(errors, new ReedSolomonDecoder().decode(received, twoS, null));
    assertArrayEquals(original, received);
  }

  private static GfPoly poly(int... coefficients) {
    return new GfPoly(F, coefficients);
  }

  @Test
  public void decodeRestoresDamagedCodewordsAndCountsTheErrors() throws ReedSolomonException {
    int[] four = encode(4, 5, 453, 178, 121, 239);
    assertRepairs(four, 4, 0);
    // a data symbol and a check symbol
    assertRepairs(four, 4, 2, 0, 6, 8, 0);
    // 11 data symbols plus 8 check symbols make 19. Four errors, at 0, 4 and at 11 and 18 (the
    // first and last check symbols), are the most twoS = 8 can repair.
    assertRepairs(encode(8, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 900), 8, 4, 0, 0, 4, 17, 11, 1, 18, 700);
  }

  @Test
  public void tooManyErrorsEndInReedSolomonException() {
    // Each word has nine symbols, as `four` does, and is decoded with twoS = 4, so at most two
    // errors could be repaired.
    int[][] uncorrectable = {
        // locator has fewer roots than its degree
        {5, 453, 178, 632, 239, 888, 327, 119, 619},
        // a root lies beyond the codeword's length
        {5, 398, 178, 121, 239, 452, 275, 657, 868},
        // locator with a zero constant term
        {5, 447, 178, 121, 535, 452, 299, 657, 619},
        // nonzero syndrome of degree below twoS / 2: the locator is the constant 1
        {6, 453, 178, 121, 538, 452, 327, 657, 543}};
    for (int[] received : uncorrectable) {
      assertThrows(ReedSolomonException.class,
          () -> new ReedSolomonDecoder().decode(received, 4, null));
    }
  }

  @Test
  public void gfPolyArithmeticWorksModulo929() {
    // Coefficients run highest degree first: a = 928x + 5 with 928 ≡ -1, and b = x + 926.
    GfPoly a = poly(928, 5);
    GfPoly b = poly(1, 926);
    GfPoly trimmed = poly(0, 0, 3, 1);
    assertEquals(1, trimmed.getDegree());
    assertEquals(1, trimmed.getCoefficient(0));
    // 929x + 931 reduces to 0x + 2, and the zero leading coefficient is trimmed away.
    assertArrayEquals(new int[]{2}, a.add(b).coefficients);
    assertArrayEquals(new int[]{927, 8}, a.subtract(b).coefficients);
    assertArrayEquals(new int[]{928, 3}, b.negate().coefficients);
    // (-x + 5)(x + 926): the middle term is -926 + 5 = -921 ≡ 8, and the constant is 4630 ≡ 914.
    assertArrayEquals(new int[]{928, 8, 914}, a.multiply(b).coefficients);
    assertArrayEquals(new int[]{927, 10}, a.scale(2).coefficients);
    assertTrue(a.scale(0).isZero() && a.multiply(F.getZero()).isZero());
    // Multiplying by 3x² gives 2784 ≡ 926 and 15, then appends two zeros.
    assertArrayEquals(new int[]{926, 15, 0, 0}, a.multiplyByMonomial(2, 3).coefficients);
    assertEquals(5, a.evaluateAt(0));
    assertEquals(4, a.evaluateAt(1));
    assertEquals(3, a.evaluateAt(2));
    assertEquals("x^3 + 928x + 1", poly(1, 0, 928, 1).toString());
    assertThrows(IllegalArgumentException.class, () -> poly());
    assertThrows(IllegalArgumentException.class, () -> a.multiplyByMonomial(-1, 1));
  }
}
