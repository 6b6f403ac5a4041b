/*
 * Builds exponent and logarithm tables once, at construction. exp and log read those tables,
 * inverse combines both, and add, subtract and multiply work directly modulo the modulus. The
 * field also hands out its shared zero and one polynomials.
 */
package reedsolomon;

/**
 * <p>The prime field GF(929) in which {@link GfPoly} and {@link ReedSolomonDecoder} compute (the
 * modulus GF of PDF417 codewords). Elements are the ints 0..928; add, subtract and multiply are
 * taken modulo 929, so subtraction and negation are real operations and an int i is also the
 * field element i. 3 generates the multiplicative group: exp(i) = 3^i, log is its inverse.</p>
 */
public final class GaloisField {

  public static final GaloisField DEFAULT = new GaloisField(929, 3);

  private final int modulus;
  private final int[] expTable;
  private final int[] logTable;
  private final GfPoly zero;
  private final GfPoly one;

  private GaloisField(int modulus, int generator) {
    this.modulus = modulus;
    expTable = new int[modulus];
    logTable = new int[modulus];
    int x = 1;
    // Fills exp as 1, 3, 9, 27, 81, 243, 729 and then 2187 mod 929 = 329, each entry being the
    // last one times 3 modulo 929.
    for (int i = 0; i < modulus; i++) {
      expTable[i] = x;
      x = (x * generator) % modulus;
    }
    // exp(modulus - 1) is 1 again; log(1) stays 0.
    for (int i = 0; i < modulus - 1; i++) {
      logTable[expTable[i]] = i;
    }
    zero = new GfPoly(this, new int[]{0});
    one = new GfPoly(this, new int[]{1});
  }

  public GfPoly getZero() {
    return zero;
  }

  public GfPoly getOne() {
    return one;
  }

  /**
   * @return coefficient * x^degree
   */
  public GfPoly buildMonomial(int degree, int coefficient) {
    if (coefficient == 0) {
      return zero;
    }
    // The coefficient goes first and degree zeros follow: buildMonomial(2, 5) passes {5, 0, 0}.
    int[] coefficients = new int[degree + 1];
    coefficients[0] = coefficient;
    return new GfPoly(this, coefficients);
  }

  public int add(int a, int b) {
    return (a + b) % modulus;
  }

  public int subtract(int a, int b) {
    // Adding the modulus first keeps the result non-negative for inputs in 0..928: subtract(2, 5)
    // = 926.
    return (modulus + a - b) % modulus;
  }

  public int multiply(int a, int b) {
    // Inputs must be in 0..928; 928 * 928 = 861184 still fits an int.
    return a * b % modulus;
  }

  /**
   * @return generator^a, for 0 <= a <= size - 1
   */
  public int exp(int a) {
    return expTable[a];
  }

  /**
   * @return the power of the generator that gives a nonzero a
   */
  public int log(int a) {
    if (a == 0) {
      throw new ArithmeticException();
    }
    return logTable[a];
  }

  public int inverse(int a) {
    if (a == 0) {
      throw new ArithmeticException();
    }
    // Computes 3^(928 - log a): inverse(3) = exp(927) = 310, since 3 * 310 = 930, which is 1 mod
    // 929.
    return expTable[modulus - 1 - logTable[a]];
  }

  public int getSize() {
    return modulus;
  }

}
