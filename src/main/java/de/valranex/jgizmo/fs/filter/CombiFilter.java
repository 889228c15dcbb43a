package de.valranex.jgizmo.fs.filter;

import java.io.File;
import java.io.FileFilter;

/**
 * <p>
 * Provides the logical NOT, AND and OR operations on <code>FileFilter</code>.
 * With any other operator, nothing is accepted.
 * </p>
 * <p>
 * 
 * Defining some logical and mathematical operations between
 * <code>FileFilter</code>s, can be very useful when used for file searching
 * functions.
 * </p>
 */
public class CombiFilter implements FileFilter {

	/**
	 * Accept the pathname if it is not accepted by the specified filter.
	 */
	public static final int NOT = 0;

	/**
	 * Accept the pathname if it is accepted by all specified filters.
	 */
	public static final int AND = 1;

	/**
	 * Accept the pathname if it is accepted by at least one of the
	 * specified filters.
	 */
	public static final int OR = 2;

	/**
	 * Stored as given, not copied; getFilters() returns this same array, so changes to it alter
	 * later accept() results.
	 */
	private FileFilter filters[];
	private int operator;

	/**
	 * Specify an array of filters and the operator to use when evaluating it
	 * 
	 * @param filters
	 *            the filters to use in the expression
	 * @param operator
	 *            either of {@link #NOT}, {@link #AND} or {@link #OR}
	 */
	public CombiFilter(FileFilter[] filters, int operator) {
		this.filters = filters;
		this.operator = operator;
		// Fails early on a null or empty array.
		FileFilter f = filters[0];
	}

	/**
	 * Create a filter using the {@link #NOT} operator.
	 * 
	 * @param f
	 *            the filter to negate.
	 */
	public CombiFilter(FileFilter f) {
		operator = NOT;
		filters = new FileFilter[1];
		filters[0] = f;
	}

	/**
	 * Get the filters used in this expression.
	 * 
	 * @return the array of filters
	 */
	public FileFilter[] getFilters() {
		return filters;
	}

	/**
	 * Get the type of operator used in the expression
	 * 
	 * @return either {@link #NOT}, {@link #AND} or {@link #OR}
	 */
	public int getOperator() {
		return operator;
	}

	@Override
	public boolean accept(File child) {
		boolean accept = false;
		// An operator other than NOT, AND or OR matches no case, so accept() stays false for every
		// pathname.
		switch (operator) {
		case NOT: {
			// Only the first filter is negated; any further entries in the array are ignored.
			accept = !filters[0].accept(child);
			break;
		}

		case OR: {
			accept = false;
			// Stops at the first accepting filter, so later filters are not consulted for that
			// pathname.
			for (int i = 0, length = filters.length; i < length; ++i) {
				accept = filters[i].accept(child);
				if (accept) {
					break;
				}
			}
			break;
		}

		case AND: {
			accept = true;
			// Stops at the first rejecting filter; later filters are not evaluated.
			for (int i = 0, length = filters.length; i < length; ++i) {
				accept = filters[i].accept(child);
				if (!accept) {
					break;
				}
			}
			break;
		}
		}
		return accept;
	}
}
