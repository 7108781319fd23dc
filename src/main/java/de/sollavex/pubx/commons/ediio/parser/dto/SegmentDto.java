package de.sollavex.pubx.commons.ediio.parser.dto;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

/**
 * The {@link SegmentDto} class represents a data transfer object that holds information about a segment of an EDI file.
 * It stores the position of the segment in the file, the line value of the segment, segment elements,
 * segment identifier, payload, whether separators are used, whether the segment has been processed, and the index of
 * the last character of the segment.
 * 
 * @see ElementDto
 */
@AllArgsConstructor
@Setter
@Getter
public class SegmentDto {
    /**
     * Lombok derives the accessor names from this field name: getPoistionInFile and
     * setPoistionInFile. The all-args constructor takes its parameters in field order, so
     * reordering fields changes its signature.
     */
    private int poistionInFile;
    private String lineValue;
    /**
     * Final and without a setter. The no-arg constructor supplies an empty list.
     */
    private final List<ElementDto> elements;
    private String segmentIdentifier;
    private String payload;
    private boolean useSeparators;
    private boolean processed;
    private int indexOfLastCharacter;

    /**
     * Constructor for creating a new {@link SegmentDto} object and initializing the elements list.
     */
    public SegmentDto() {
        elements = new ArrayList<>();
    }

}
