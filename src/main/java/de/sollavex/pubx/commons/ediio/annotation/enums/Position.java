/*
 * Tags where an element sits in a sequence, exposed through Lombok getters isStart and isEnd;
 * START_END sets both flags, OTHER neither.
 */
package de.sollavex.pubx.commons.ediio.annotation.enums;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public enum Position {
    START(true, false),
    OTHER(false, false),
    END(false, true),
    START_END(true, true);

    @Getter
    private final boolean start;
    @Getter
    private final boolean end;
}
