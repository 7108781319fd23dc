package de.sollavex.pubx.model.enums;

/**
 * Kind of product list, from store catalog to search suggest presets.
 */
public enum ProductListType
{
	/**
	 * Actual Catalog/catalogs for display in the store.
	 */
	CATALOG,

	/**
	 * ProductList during order process.
	 */
	ORDER_LIST,

	/**
	 * Shopping Cart of the customer.
	 */
	SHOPPING_CART,

	/**
	 * Suggest preset for product search.
	 */
	SUGGEST
}
