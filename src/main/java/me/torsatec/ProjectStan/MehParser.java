package me.torsatec.ProjectStan;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Solves the arithmetic in chat: numbers with decimals, + - * / and ^ (power) with the usual
 * precedence, parentheses and a leading minus. Spaces are ignored.
 */
public class MehParser {
	private final String text;
	private int pos = 0;
	
	private MehParser(String text){
		this.text = text.replace(" ", "");
	}
	
	/**
	 * The value of an arithmetic expression
	 * @param text the expression, such as "2+3*4"
	 * @throws IllegalArgumentException when the text is no expression, such as "2+" or "abc"
	 */
	public static double eval(String text){
		MehParser parser = new MehParser(text);
		double value = parser.sum();
		if(parser.pos < parser.text.length())
			throw parser.unexpected();
		return value;
	}
	
	/**
	 * The value rounded half up to that many decimal places. Infinity and NaN stay as they are.
	 */
	public static double round(double value, int places){
		if(Double.isInfinite(value) || Double.isNaN(value))
			return value;
		return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
	}
	
	//sum = product, then any number of "+ product" or "- product"
	private double sum(){
		double value = product();
		while(true){
			if(take('+'))
				value += product();
			else if(take('-'))
				value -= product();
			else
				return value;
		}
	}
	
	//product = signed, then any number of "* signed" or "/ signed"
	private double product(){
		double value = signed();
		while(true){
			if(take('*'))
				value *= signed();
			else if(take('/'))
				value /= signed();
			else
				return value;
		}
	}
	
	//A leading minus applies to the whole power, so -2^2 is -4
	private double signed(){
		if(take('-'))
			return -signed();
		return power();
	}
	
	//Power binds right to left: 2^3^2 is 2^9
	private double power(){
		double base = atom();
		if(take('^'))
			return Math.pow(base, signed());
		return base;
	}
	
	//A number, or an expression in parentheses
	private double atom(){
		if(take('(')){
			double value = sum();
			if(!take(')'))
				throw error("Missing ')'");
			return value;
		}
		int start = pos;
		while(pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.'))
			pos++;
		if(start == pos)
			throw unexpected();
		try {
			return Double.parseDouble(text.substring(start, pos));
		} catch (NumberFormatException e) {
			throw error("Bad number '" + text.substring(start, pos) + "'");
		}
	}
	
	private boolean take(char c){
		if(pos < text.length() && text.charAt(pos) == c){
			pos++;
			return true;
		}
		return false;
	}
	
	private IllegalArgumentException unexpected(){
		return error(pos < text.length() ? "Unexpected '" + text.charAt(pos) + "'" : "Unexpected end");
	}
	
	private IllegalArgumentException error(String what){
		return new IllegalArgumentException(what + " at " + pos + " in \"" + text + "\"");
	}
}
