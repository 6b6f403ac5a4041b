/*
 * Immutable polynomial over a GaloisField, stored as an int array from the highest-power
 * coefficient down to the constant term. Leading zeros are trimmed, so only the zero polynomial
 * starts with 0. The binary operations first check that both operands share the same field. All of
 * them hand the per-coefficient work to the field's add, subtract and multiply. Results go back
 * through the constructor so they are trimmed again, and the shortcut cases return this or the
 * field's zero polynomial instead of allocating.
 */
package reedsolomon;

/**
 * <p>Represents a polynomial whose coefficients are elements of a GF.
 * Instances of this class are immutable.</p>
 */
public final class GfPoly {

  /**
   * All coefficient arithmetic goes through this field, and add, subtract and multiply require the
   * other polynomial to have an equal field.
   */
  public final GaloisField field;
  /**
   * Index 0 is the highest-degree term; after construction it is nonzero unless the array is
   * exactly {0}.
   */
  public final int[] coefficients;

  /**
   * @param field       the {@link GaloisField} instance representing the field to use
   *                    to perform computations
   * @param coefficients coefficients as ints representing elements of GF(size), arranged
   *                    from most significant (highest-power term) coefficient to least significant
   * @throws IllegalArgumentException if argument is empty
   */
  public GfPoly(GaloisField field, int[] coefficients) {
    // An empty array has no degree, so it is rejected instead of being treated as zero.
    if (coefficients.length == 0) {
      throw new IllegalArgumentException();
    }
    this.field = field;
    int coefficientsLength = coefficients.length;
    // 如果传过来的第一个位置是0，进行trim，切成不带0的。
    if (coefficientsLength > 1 && coefficients[0] == 0) {
      // Leading term must be non-zero for anything except the constant polynomial "0"
      // 前导项必须是非零的，除非是常数多项式“0”
      int firstNonZero = 1;
      // Example: {0, 0, 5, 1} stops at index 2 and keeps {5, 1}, degree 1; {0, 0} runs off the end
      // and becomes {0}.
      while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
        firstNonZero++;
      }
      if (firstNonZero == coefficientsLength) {
        this.coefficients = new int[]{0};
      } else {
        this.coefficients = new int[coefficientsLength - firstNonZero];
        System.arraycopy(coefficients,
            firstNonZero,
            this.coefficients,
            0,
            this.coefficients.length);
      }
    } else {
      // No trim is needed, so the given array itself becomes the coefficient array.
      this.coefficients = coefficients;
    }
  }

  /**
   * 多项式相加
   */
  public GfPoly add(GfPoly other) {
    if (!field.equals(other.field)) {
      throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
    }
    // A zero operand short-circuits, returning the other existing instance.
    if (isZero()) {
      return other;
    }
    if (other.isZero()) {
      return this;
    }

    int[] smallerCoefficients = this.coefficients;
    int[] largerCoefficients = other.coefficients;
    if (smallerCoefficients.length > largerCoefficients.length) {
      int[] temp = smallerCoefficients;
      smallerCoefficients = largerCoefficients;
      largerCoefficients = temp;
    }
    int[] sumDiff = new int[largerCoefficients.length];

    // The arrays are aligned at their constant ends: with lengths 5 and 3, lengthDiff is 2, so
    // entries 0 and 1 come only from the longer array and entries 2 to 4 combine smaller[0..2]
    // with larger[2..4].
    int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
    // 将原来的这一部分复制到新的更大的系数
    System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);
    for (int i = lengthDiff; i < largerCoefficients.length; i++) {
      int a = smallerCoefficients[i - lengthDiff];
      int b = largerCoefficients[i];
      sumDiff[i] = field.add(a, b);
    }


    // Going through the constructor trims leading terms that cancelled out to zero.
    return new GfPoly(field, sumDiff);
  }

  /**
   *
   * 计算在某点出的值
   */
  public int evaluateAt(int a) {
    // 特殊情况1、2
    if (a == 0) {
      // Just return the x^0 coefficient
      // 返回x^0，也就是常数项。
      return getCoefficient(0);
    }
    if (a == 1) {
      // Just the sum of the coefficients
      int result = 0;
      for (int coefficient : coefficients) {
        result = field.add(result, coefficient);
      }
      return result;
    }
    // Horner's rule: for {c2, c1, c0} the loop computes (c2·a + c1)·a + c0 using field operations.
    int result = coefficients[0];
    int size = coefficients.length;
    for (int i = 1; i < size; i++) {
      result = field.add(field.multiply(a, result), coefficients[i]);
    }
    return result;
  }

  public int getCoefficient(int degree) {
    // Degree counts from the constant end: for {3, 0, 5}, getCoefficient(0) is 5 and
    // getCoefficient(2) is 3; a degree above getDegree() indexes outside the array.
    return coefficients[coefficients.length - 1 - degree];
  }

  public int getDegree() {
    return coefficients.length - 1;
  }

  public boolean isZero() {
    // This relies on the constructor's trimming, which leaves only the zero polynomial with a 0 in
    // front.
    return coefficients[0] == 0;
  }

  public GfPoly scale(int scalar) {
    // Scaling by 0 or 1 returns the field's zero polynomial or this same instance without
    // allocating.
    if (scalar == 0) {
      return field.getZero();
    }
    if (scalar == 1) {
      return this;
    }
    int size = coefficients.length;
    int[] product = new int[size];
    for (int i = 0; i < size; i++) {
      product[i] = field.multiply(coefficients[i], scalar);
    }
    return new GfPoly(field, product);
  }

  public GfPoly multiply(GfPoly other) {
    if (!field.equals(other.field)) {
      throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
    }
    if (isZero() || other.isZero()) {
      return field.getZero();
    }
    int[] aCoefficients = this.coefficients;
    int aLength = aCoefficients.length;
    int[] bCoefficients = other.coefficients;
    int bLength = bCoefficients.length;
    // A product of lengths m and n has m + n - 1 coefficients, and each pair i, j adds into slot i
    // + j, so lengths 2 and 3 give 4 slots, degree 3.
    int[] product = new int[aLength + bLength - 1];
    for (int i = 0; i < aLength; i++) {
      int aCoeff = aCoefficients[i];
      for (int j = 0; j < bLength; j++) {
        product[i + j] = field.add(product[i + j],
            field.multiply(aCoeff, bCoefficients[j]));
      }
    }
    return new GfPoly(field, product);
  }

  public GfPoly multiplyByMonomial(int degree, int coefficient) {
    if (degree < 0) {
      throw new IllegalArgumentException();
    }
    if (coefficient == 0) {
      return field.getZero();
    }
    int size = coefficients.length;
    // The extra degree slots at the end stay 0, which shifts every term up by degree: {a, b} times
    // c·x^2 becomes {a·c, b·c, 0, 0}.
    int[] product = new int[size + degree];
    for (int i = 0; i < size; i++) {
      product[i] = field.multiply(coefficients[i], coefficient);
    }
    return new GfPoly(field, product);
  }

  /**
   * 多项式取负
   */
  public GfPoly negate() {
    int size = coefficients.length;
    int[] negativeCoefficients = new int[size];
    for (int i = 0; i < size; i++) {
      // Each coefficient becomes field.subtract(0, c), its additive inverse in the field.
      negativeCoefficients[i] = field.subtract(0, coefficients[i]);
    }
    return new GfPoly(field, negativeCoefficients);
  }

  public GfPoly subtract(GfPoly other) {
    if (!field.equals(other.field)) {
      throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
    }
    if (other.isZero()) {
      return this;
    }
    // Subtraction is done as addition of the negated polynomial.
    return add(other.negate());
  }

  @Override
  public String toString() {
    // Builds the text from the highest degree down, skipping zero terms and omitting a coefficient
    // of 1 except on the constant: {1, 0, 3} gives x^2 + 3, and the zero polynomial gives an empty
    // string.
    StringBuilder result = new StringBuilder(8 * getDegree());
    for (int degree = getDegree(); degree >= 0; degree--) {
      int coefficient = getCoefficient(degree);
      if (coefficient != 0) {
        if (coefficient < 0) {
          result.append(" - ");
          coefficient = -coefficient;
        } else {
          if (result.length() > 0) {
            result.append(" + ");
          }
        }
        if (degree == 0 || coefficient != 1) {
          result.append(coefficient);
        }
        if (degree != 0) {
          if (degree == 1) {
            result.append('x');
          } else {
            result.append("x^");
            result.append(degree);
          }
        }
      }
    }
    return result.toString();
  }

}
