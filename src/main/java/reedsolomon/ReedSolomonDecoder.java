/*
 * Corrects errors in a received codeword array in place, using Reed-Solomon decoding over
 * GaloisField.DEFAULT. decode computes syndromes and passes them to solveErrorLocator, an extended
 * Euclidean algorithm that yields the locator sigma and the evaluator omega. findErrorLocations
 * then runs a Chien search for error positions, and computeErrorMagnitudes applies Forney's
 * formula to get their values. decode subtracts those values from the received entries, and any
 * inconsistency along the way raises ReedSolomonException.
 */
package reedsolomon;

import hc.ReedSolomonException;

/**
 * Implements Reed-Solomon decoding, as the name implies.
 */
public final class ReedSolomonDecoder {

  public final GaloisField field = GaloisField.DEFAULT;

  /**
   * <p>Decodes given set of received codewords, which include both data and error-correction
   * codewords. Really, this means it uses Reed-Solomon to detect and correct errors, in-place,
   * in the input.</p>
   *
   * <p>
   * Decodes给定的一组接收到的码字，其中包括数据和纠错码字。实际上，这意味着它使用
   * Reed-Solomon在输入中就地检测和更正错误。
   * </p>
   *
   * @param received received codewords
   * @param twoS     number of error-correction codewords available
   *                 可用的误差校正误码字数
   * @throws ReedSolomonException if decoding fails for any reason
   */
  public int decode(int[] received, int twoS, int[] errorPositions) throws ReedSolomonException {
    GfPoly poly = new GfPoly(field, received);
    int[] syndromeCoefficients = new int[twoS];
    boolean noError = true;
    // Syndrome i is the received polynomial evaluated at field.exp(i); running i from twoS down to
    // 1 puts the value at exp(twoS) at index 0, the highest-degree coefficient of the syndrome
    // polynomial.
    for (int i = twoS;i > 0;i--) {
      int eval = poly.evaluateAt(field.exp(i));
      syndromeCoefficients[twoS - i] = eval;
      if (eval != 0) {
        noError = false;
      }
    }
    // All syndromes zero means the codeword already checks out, so nothing is changed and 0 is
    // returned.
    if (noError) {
      return 0;
    }

    GfPoly knownErrors = field.getOne();
    if (errorPositions != null) {
      for (int errorPosition : errorPositions) {
        int b = field.exp(received.length - 1 - errorPosition);
        // Add (1 - bx) term:
        GfPoly term = new GfPoly(field, new int[]{field.subtract(0, b), 1});
        knownErrors = knownErrors.multiply(term);
      }
    }
    GfPoly syndrome = new GfPoly(field, syndromeCoefficients);
    // The first argument is the polynomial from field.buildMonomial(twoS, 1), and twoS also sets
    // the stopping degree of the Euclidean loop.
    GfPoly[] sigmaOmega =
        solveErrorLocator(field.buildMonomial(twoS, 1), syndrome, twoS);
    GfPoly sigma = sigmaOmega[0];
    GfPoly omega = sigmaOmega[1];
    int[] errorLocations = findErrorLocations(sigma);
    // No locations means the locator had degree 0, which cannot account for nonzero syndromes.
    if (errorLocations.length == 0) {
      throw ReedSolomonException.getInstance();
    }
    int[] errorMagnitudes = computeErrorMagnitudes(omega, sigma, errorLocations);
    for (int i = 0; i < errorLocations.length; i++) {
      // The log of a location is its power of x, counted from the array's end: with 10 received
      // entries and log 3, the entry at index 6 is corrected; a negative index means that power
      // exceeds the codeword length.
      int position = received.length - 1 - field.log(errorLocations[i]);
      if (position < 0) {
        throw ReedSolomonException.getInstance();
      }
      received[position] = field.subtract(received[position], errorMagnitudes[i]);
    }
    // The return value is the number of entries corrected.
    return errorLocations.length;
  }

  public final int[] findErrorLocations(GfPoly errorLocator) throws ReedSolomonException {
    // This is a direct application of Chien's search
    // 这是对Chien搜索的直接应用
    int numErrors = errorLocator.getDegree();
    int[] result = new int[numErrors];
    int i = 0;
    // Tries each nonzero field element j; a root j of the locator gives the location inverse(j),
    // and the loop stops once degree-many roots are found.
    for (int j = 1; j < field.getSize() && i < numErrors; j++) {
      if (errorLocator.evaluateAt(j) == 0) {
        result[i] = field.inverse(j);
        i++;
      }
    }
    // Fewer roots than the degree fails decoding; a degree-0 locator passes here with an empty
    // array.
    if (i != numErrors) {
      throw ReedSolomonException.getInstance();
    }
    return result;
  }

  public final int[] computeErrorMagnitudes(GfPoly errorEvaluator,
                                       GfPoly errorLocator,
                                       int[] errorLocations) {
    int errorLocatorDegree = errorLocator.getDegree();
    int[] formalDerivativeCoefficients = new int[errorLocatorDegree];
    // Formal derivative: the x^i term times i becomes an x^(i-1) term stored at index
    // errorLocatorDegree - i; for degree 3, i = 3 lands at index 0 as the x^2 coefficient.
    for (int i = 1; i <= errorLocatorDegree; i++) {
      formalDerivativeCoefficients[errorLocatorDegree - i] =
          field.multiply(i, errorLocator.getCoefficient(i));
    }
    GfPoly formalDerivative = new GfPoly(field, formalDerivativeCoefficients);

    int s = errorLocations.length;
    int[] result = new int[s];
    for (int i = 0; i < s; i++) {
      int xiInverse = field.inverse(errorLocations[i]);
      // Forney's formula: the magnitude at location X is -omega(X^-1) divided by sigma'(X^-1).
      int numerator = field.subtract(0, errorEvaluator.evaluateAt(xiInverse));
      int denominator = field.inverse(formalDerivative.evaluateAt(xiInverse));
      result[i] = field.multiply(numerator, denominator);
    }
    return result;
  }

  public final GfPoly[] solveErrorLocator(GfPoly a, GfPoly b, int R) throws ReedSolomonException {
    // Makes a the higher-degree polynomial so the division below starts from the larger dividend.
    if (a.getDegree() < b.getDegree()) {
      GfPoly temp = a;
      a = b;
      b = temp;
    }

    GfPoly rLast = a;
    GfPoly r = b;
    GfPoly tLast = field.getZero();
    GfPoly t = field.getOne();

    // The loop stops once the remainder degree drops below R / 2; with R = 4 it runs while the
    // remainder has degree 2 or more.
    while (r.getDegree() >= R / 2) {
      GfPoly rLastLast = rLast;
      GfPoly tLastLast = tLast;
      rLast = r;
      tLast = t;

      if (rLast.isZero()) {
        throw ReedSolomonException.getInstance();
      }
      r = rLastLast;
      GfPoly q = field.getZero();
      int denominatorLeadingTerm = rLast.getCoefficient(rLast.getDegree());
      int dltInverse = field.inverse(denominatorLeadingTerm);
      // Long division of rLastLast by rLast: each step cancels the remainder's leading term and
      // records that step in the quotient q.
      while (r.getDegree() >= rLast.getDegree() && !r.isZero()) {
        int degreeDiff = r.getDegree() - rLast.getDegree();
        int scale = field.multiply(r.getCoefficient(r.getDegree()), dltInverse);
        q = q.add(field.buildMonomial(degreeDiff, scale));
        r = r.subtract(rLast.multiplyByMonomial(degreeDiff, scale));
      }

      // t follows the Bezout coefficient recurrence tLastLast - q·tLast, written as the negation
      // of q·tLast - tLastLast.
      t = q.multiply(tLast).subtract(tLastLast).negate();
    }

    int sigmaTildeAtZero = t.getCoefficient(0);
    if (sigmaTildeAtZero == 0) {
      throw ReedSolomonException.getInstance();
    }

    // Scaling both results by 1/t(0) makes sigma's constant term 1, which is why a zero t(0) fails
    // above.
    int inverse = field.inverse(sigmaTildeAtZero);
    GfPoly sigma = t.scale(inverse);
    GfPoly omega = r.scale(inverse);
    return new GfPoly[]{sigma, omega};
  }

}
