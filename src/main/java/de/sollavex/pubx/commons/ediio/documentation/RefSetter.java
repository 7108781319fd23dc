/*
 * Counterpart of RefGetter for writing: pairs a holder class with a BiConsumer that takes an
 * instance and a segment value, plus an optional comment. Lombok makes the constructor private, so
 * the static of factories are the only way to build one.
 */
package de.sollavex.pubx.commons.ediio.documentation;

import java.util.function.BiConsumer;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor(access = AccessLevel.PRIVATE)
@Getter
public class RefSetter<T_SegmentHolderClass, T_SegmentClass> implements InternalFieldDocumentation {
    private final Class<T_SegmentHolderClass> clazz;
    private final BiConsumer<T_SegmentHolderClass, T_SegmentClass> setterMethod;
    private final String comment;

    public static <T_SegmentHolderClass, T_SegmentClass> RefSetter<T_SegmentHolderClass, T_SegmentClass> of(final Class<T_SegmentHolderClass> clazz, final BiConsumer<T_SegmentHolderClass, T_SegmentClass> method, final String comment) {
        return new RefSetter<>(clazz, method, comment);
    }

    /**
     * Same as the three-argument factory, with a null comment.
     */
    public static <T_SegmentHolderClass, T_SegmentClass> RefSetter<T_SegmentHolderClass, T_SegmentClass> of(final Class<T_SegmentHolderClass> clazz, final BiConsumer<T_SegmentHolderClass, T_SegmentClass> method) {
        return of(clazz, method, null);
    }
}
