package de.sollavex.pubx.commons.ediio.parser.dto;

import lombok.RequiredArgsConstructor;

/**
 * A class that represents a range of two integers, an upper and a lower bound.
 */
@RequiredArgsConstructor
public class RangeDto {
    /**
     * The lower bound of the range {@link RangeDto} object represents a range of numbers from {@link #lowerBound} to {@link #upperBound}.
     */
    public final int lowerBound;
    /**
     * The upper bound of the range {@link RangeDto} object represents the maximum value of the range.
     */
    public final int upperBound;
}
