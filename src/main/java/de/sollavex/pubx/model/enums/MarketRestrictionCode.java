package de.sollavex.pubx.model.enums;

/**
 * Marktrestriktion für ein Postleitzahlen-Gebiet.
 */
public enum MarketRestrictionCode {
    /**
     * Kein Akquise-Verbot für eine Postleitzahlen-Gebiet.
     */
    SNP;
}
