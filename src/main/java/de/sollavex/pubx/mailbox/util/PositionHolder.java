package de.sollavex.pubx.mailbox.util;

import de.sollavex.pubx.model.dto.RetailerRefAndQuantityOrderedSupporter;
import de.sollavex.pubx.model.entity.ProductId;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.lang3.StringUtils;

/**
 * Holder for (<code>Document</code>) positions with context of parent entities (like <code>Interchange</code>).
 * In most cases one of the methods {@link PositionHolder#getPosition(String, ProductId, String, Integer, boolean)} or {@link PositionHolder#getPositions()}
 * will be enough for the used use cases. Other methods are only needed in some exceptional cases.
 * 
 * @param <TPosition> position type
 */
public class PositionHolder<TPosition extends RetailerRefAndQuantityOrderedSupporter> {
	//
	// inner classes
	//
	/**
	 * Extends an ArrayList by match functions and quantity consumption.
	 */
	private class PositionQonsumingStack extends ArrayList<TPosition> {
		/**
		 * The quantityUnconsumed array runs parallel to the list indices. Entry i starts as the
		 * ordered quantity of position i, which may be null, and is reduced as positions are
		 * consumed.
		 */
		private static final long serialVersionUID = 1L;
		private Integer[] quantityUnconsumed = new Integer[] {};

		/**
		 * Resets the quantityUnconsumed values.
		 */
		public void reset() {
			// Rebuilding from null drops all consumption and restores every entry to its ordered
			// quantity.
			quantityUnconsumed = extend(null);
		}
		
		/**
		 * Recreates the quantityUnconsumed array to handle changed size of the list.
		 * 
		 * @param oldValues previous quantityUnconsumed values. Can be null.
		 * @return new array of quantityUnconsumed values.
		 */
		private Integer[] extend(final Integer[] oldValues) {
			// Existing indices keep their remaining quantity, and only new indices start from the
			// ordered quantity. This relies on positions only ever being appended, which is the
			// only way addPosition changes the list.
			Integer[] arr = new Integer[this.size()];
			for (int i=0; i<this.size(); i++) {
				if (oldValues == null || i >= oldValues.length) {
					arr[i] = this.get(i).getQuantityOrdered();
				}
				else {
					arr[i] = oldValues[i];
				}
			}
			return arr;
		}

		/**
		 * Finds an entry that matches to the given <code>Predicate</code>s <code>list</code>.
		 * <p>
		 * Attention! If an entry found and quantitiyConsumed is not null,
		 * quantitiyConsumed will be subtracted from this position.
		 * </p>
		 * 
		 * @param matchFunctions the first matchFunction with a position found
		 *  returns this position 
		 * @param quantitiyConsumed necessary quantity of entry
		 * @param isMatchingToExisting 
		 *  <code>true</code>: returns the first entry of the list if no entry found<br />
		 *  <code>false</code>: returns a null value if no entry found
		 * @return the found position or null
		 */
		public TPosition find(final List<Predicate<TPosition>> matchFunctions, 
				final Integer quantitiyConsumed, 
				final boolean isMatchingToExisting) {
			
			TPosition result = null;
			
			// is this array is already aligned to positions size? 
			if (quantityUnconsumed.length != this.size()) {
				// if not do.
				quantityUnconsumed = extend(quantityUnconsumed);
			}

			// This returns the first position in list order that passes the check, and it
			// subtracts the consumed quantity from that position before returning.
			Function<BiPredicate<TPosition, Integer>, TPosition> iterate = 
					(check) -> {
						for (int i=0; i<this.size();i++) {
						
							TPosition p = this.get(i);
	
							if (check.test(p, getQuantityUnconsumed(i))) { 
								substract(i, quantitiyConsumed);
								return p;
							}
						}
						return null;
					};
			
			
			// The predicates are tried in order, and the passes for each one run in this priority:
			// exact remaining quantity, larger remaining quantity, any positive remaining
			// quantity, then null quantity. Once a result is found, every later pass is skipped.
			// For example, with remaining quantities [5, 3] and 3 consumed, index 1 is picked over
			// index 0.
			for (Predicate<TPosition> matchFunction : matchFunctions) {
				// first check if there is a matching unconsumed position
				// with the same quantity like the consumed one
				if (result == null && quantitiyConsumed != null) {
					result = iterate.apply(
							(p, q) -> 
							q != null
							&& q.equals(quantitiyConsumed) 
							&& matchFunction.test(p));
				}
						
				// if not, than check if there is a matching position
				// with a bigger quantity like the quantity consumed
				if (result == null && quantitiyConsumed != null) {
					// For example, with 5 remaining and 3 consumed, 2 remain for the next lookup.
					result = iterate.apply( 
							(p, q) -> q != null 
							&& q > quantitiyConsumed 
							&& matchFunction.test(p));
				}
									
				// This pass also accepts a remaining quantity smaller than the one consumed, and
				// substract clamps the result at 0. It also runs when the consumed quantity is
				// null, and in that case nothing is subtracted.
				if (result == null) {
					result = iterate.apply( 
							(p, q) -> q != null 
							&& q > 0 
							&& matchFunction.test(p));
				}
				
				// fetch the first position that goes together
				if (result == null) {
					// Positions with no ordered quantity can only match here. Consuming one sets
					// it to 0, so it matches no pass again until reset.
					result = iterate.apply( 
							(p,q) -> q == null
							&& matchFunction.test(p));
				}
			}
			
			
			// The first position is returned even if it is already fully consumed. Its remaining
			// quantity stays at 0.
			if (result == null  // if still no result is fetched
					&& isMatchingToExisting // and matching to existing positions should be done  
					&& this.size() > 0) { // and there is at least one position matching
				// reuse the first position but there is no match for the quantityUnconsumed 
				// (take the beginning position, this position should be created first)
				substract(0, quantitiyConsumed);
				result = this.get(0);
			}

			return result;
		}

		private Integer getQuantityUnconsumed(final int index) {
			return quantityUnconsumed[index];
		}

		private void setQuantityUnconsumed(final int index, final Integer value) {
			this.quantityUnconsumed[index] = value;
		}
		
		/**
		 * Subtracts the quantityConsumed from the quantityUnconsumed of the position.
		 * 
		 * @param pos index of quantity set 
		 * @param quantitiyConsumed corresponding quantity, set to null if nothing to consume.
		 */
		private void substract(final int pos, final Integer quantitiyConsumed) {
			// A null quantity never changes anything, so lookups without a quantity never use up
			// positions.
			if (quantitiyConsumed != null) {
				Integer quantityUnconsumed = getQuantityUnconsumed(pos);
				if (quantityUnconsumed == null) {
					setQuantityUnconsumed(pos, 0);
				} else {
					// The remaining quantity never drops below 0.
					if (quantityUnconsumed >= quantitiyConsumed) {
						setQuantityUnconsumed(pos, quantityUnconsumed - quantitiyConsumed);
					} else {
						setQuantityUnconsumed(pos, 0);
					}
				}
			}
		}
	}
	
	
	//
	// attributes
	//
	private Map<String, Map<ProductId, PositionQonsumingStack>> positionsOfPo = new TreeMap<>();
	
	
	
	//
	// methods
	//
	/**
	 * Returns all positions of the whole holder.
	 * 
	 * @return all positions of the whole holder.
	 */
	public List<TPosition> getPositions() {
		List<TPosition> result = new ArrayList<>();
		for (Map<ProductId, PositionQonsumingStack> e : positionsOfPo.values()) {
			// Duplicates are removed only within one PO, using the positions' equals and hashCode.
			// A position filed under two products of the same PO is listed once.
			Set<TPosition> added = new LinkedHashSet<>();
			for (List<TPosition> subList : e.values()) {
				for (TPosition pos : subList) {
					if (!added.contains(pos)) {
						result.add(pos);
						added.add(pos);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns all positions of a poNumber.
	 * 
	 * @param poNumber all positions of a poNumber
	 * @return all positions of a poNumber.
	 */
	public List<TPosition> getPositions(final String poNumber) {
		// No duplicate removal is done here. Asking for an unknown PO also creates an empty entry
		// for it.
		List<TPosition> result = new ArrayList<>();
		for (List<TPosition> subList : getPositionsMap(poNumber).values()) {
			result.addAll(subList);
		}
		return result;
	}
	
	/**
	 * Returns a position.
	 * 
	 * @param poNumber context
	 * @param productId context
	 * @param retailerRef id to uniquely identify an order line (position) of a PO/order
	 * @param quantitiyConsumed corresponding quantity, set to null if nothing to consume.
	 * @param isMatchingToExisting if <code>true</code> always a position to position-add will be returned; if <code>false</code> no position might be returned 
	 * @return a position (not a copy).
	 */
	public TPosition getPosition(final String poNumber, final ProductId productId, final String retailerRef, final Integer quantitiyConsumed, final boolean isMatchingToExisting) {
		TPosition result = null;
		// The product map is a TreeMap with natural ordering, so a null productId is not accepted.
		PositionQonsumingStack subList = getPositionsMap(poNumber).get(productId);
		// An exact reference match is tried before a match where the reference is missing on one
		// side. Two blank references count as equal in the first check.
		if (subList != null) {
			// first find by equal retailer ref
			result = subList.find(List.of(
					p -> this.equalsPositionLineRef(retailerRef, p),
					p -> this.equalsPositionLineRefOrIsMissingOnOneSide(retailerRef, p)), quantitiyConsumed, isMatchingToExisting);
		}
		return result;
	}
	
	/**
	 * Adds a new position to the holder.
	 * 
	 * @param poNumber context
	 * @param productId context
	 * @param position position to add
	 */
	public void addPosition(final String poNumber, final ProductId productId, final TPosition position) {
		Map<ProductId, PositionQonsumingStack> poNumberMap = getPositionsMap(poNumber);
		PositionQonsumingStack subList = poNumberMap.get(productId);
		if (subList == null) {
			subList = new PositionQonsumingStack();
			poNumberMap.put(productId, subList);
		}
		// Positions are only appended and never removed. The unconsumed quantities catch up on the
		// next find.
		subList.add(position);
	}

	/**
	 * Resets all positions. Means that {@link #getPosition(String, ProductId, String, Integer, boolean)} could return again positions again.
	 */
	public void reset() {
		for (Map<ProductId, PositionQonsumingStack> e : positionsOfPo.values()) {
			for (PositionQonsumingStack subList : e.values()) {
				subList.reset();
			}
		}
	}
	
	/**
	 * Compares two orderLineRetailerRef.
	 * 
	 * @param retailerRef retailerRef found in an Order
	 * @param position corresponding Position
	 * @return true if retailerRef equals orderLineRetailerRef
	 */
	protected boolean equalsPositionLineRef(final String retailerRef, final TPosition position) {
		// The comparison is trimmed and ignores case, so null and blank are equal, and " a "
		// matches "A".
		return StringUtils.trimToEmpty(retailerRef).equalsIgnoreCase(StringUtils.trimToEmpty(position.getOrderLineRetailerRef()));
	}

	/**
	 * Compares two orderLineRetailerRef.
	 * 
	 * @param retailerRef retailerRef found in an Order
	 * @param position corresponding Position
	 * @return true if retailerRef equals orderLineRetailerRef or if exactly one of them is blank
	 */
	protected boolean equalsPositionLineRefOrIsMissingOnOneSide(final String retailerRef, final TPosition position) {
		// true if retailerRef is empty and orderLineRetailerRef is not
		// or if orderLineRetailerRef is empty and retailerRef is not
		// or if both are equal
		return     (StringUtils.isBlank(retailerRef)      &&  StringUtils.isNotBlank(position.getOrderLineRetailerRef()))
				|| (StringUtils.isNotBlank(retailerRef)   &&  StringUtils.isBlank(position.getOrderLineRetailerRef()))
				|| equalsPositionLineRef(retailerRef, position);
	}
	

	/**
	 * Returns the internal data structure as map.
	 * If the PO is missing, it will be created. 
	 * 
	 * @param poNumber number of the PO
	 * @return the PO internal data structure as map.
	 */
	private Map<ProductId, PositionQonsumingStack> getPositionsMap(final String poNumber) {
		// PO keys are trimmed and upper-cased, so " po1" and "PO1" share entries, and null maps to
		// the empty key.
		String key = StringUtils.trimToEmpty(poNumber).toUpperCase();
		Map<ProductId, PositionQonsumingStack> result = positionsOfPo.get(key);
		if (result == null) {
			result = new TreeMap<>();
			positionsOfPo.put(key, result);
		}
		return result;
	}

}
