/*
 * Checks MehParser.eval on small expressions, covering precedence, the order of equal operators,
 * parentheses, spaces and the leading minus, then the start of each error message, and
 * MehParser.round with half-up rounding.
 */
package me.torsatec.ProjectStan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MehParserTest {
	@Test
	void precedenceAndLeftToRight() {
		assertEquals(14, MehParser.eval("2+3*4"));
		// Left to right: (10-4)-3 is 3, while 10-(4-3) would be 9.
		assertEquals(3, MehParser.eval("10-4-3"));
		assertEquals(1, MehParser.eval("8/4/2"));
		assertEquals(3.75, MehParser.eval("1.5*2.5"));
	}

	@Test
	void parenthesesAndSpaces() {
		assertEquals(20, MehParser.eval(" (2 + 3) * 4"));
		assertEquals(2, MehParser.eval("((1+1))"));
	}

	@Test
	void powerBindsRightToLeftAndTighterThanMinus() {
		// Right to left: 2^(3^2) = 2^9 = 512, not (2^3)^2 = 64.
		assertEquals(512, MehParser.eval("2^3^2"));
		assertEquals(-4, MehParser.eval("-2^2"));
		assertEquals(0.5, MehParser.eval("2^-1"));
		// The second minus is read by signed as a sign: 3-(-2) = 5.
		assertEquals(5, MehParser.eval("3--2"));
		assertEquals(-5, MehParser.eval("-(2+3)"));
	}

	@Test
	void malformedTextSaysWhatIsWrong() {
		assertTrue(assertThrows(IllegalArgumentException.class, () -> MehParser.eval("2+")).getMessage().startsWith("Unexpected end"));
		assertTrue(assertThrows(IllegalArgumentException.class, () -> MehParser.eval("abc")).getMessage().startsWith("Unexpected 'a'"));
		assertTrue(assertThrows(IllegalArgumentException.class, () -> MehParser.eval("(2+3")).getMessage().startsWith("Missing ')'"));
		assertTrue(assertThrows(IllegalArgumentException.class, () -> MehParser.eval("2)")).getMessage().startsWith("Unexpected ')'"));
		// atom takes digits and dots together, so parseDouble fails on the whole run.
		assertTrue(assertThrows(IllegalArgumentException.class, () -> MehParser.eval("1.2.3")).getMessage().startsWith("Bad number '1.2.3'"));
	}

	@Test
	void roundIsHalfUp() {
		assertEquals(2.35, MehParser.round(2.345, 2));
		// BigDecimal.valueOf uses the shortest decimal text of the double, 1.005, so half up gives
		// 1.01 even though the binary value lies just below 1.005.
		assertEquals(1.01, MehParser.round(1.005, 2));
		assertEquals(2.34, MehParser.round(2.344, 2));
		assertEquals(-2.35, MehParser.round(-2.345, 2));
		assertEquals(3, MehParser.round(2.5, 0));
		assertEquals(Double.POSITIVE_INFINITY, MehParser.round(1.0 / 0, 2));
	}
}
