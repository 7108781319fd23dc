/*
 * Pairs a holder class with a function that reads a segment from an instance of it, plus an
 * optional comment, and serves as an internal field reference. The constructor is private, so
 * instances come only from the static of factories.
 */
package de.sollavex.pubx.commons.ediio.documentation;

import java.util.function.Function;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor(access = AccessLevel.PRIVATE)
@Getter
public class RefGetter<T_SegmentHolderClass, T_SegmentClass> implements InternalFieldDocumentation {
    private final Class<T_SegmentHolderClass> clazz;
    private final Function<T_SegmentHolderClass, T_SegmentClass> getterMethod;
    private final String comment;

    public static <T_SegmentHolderClass, T_SegmentClass> RefGetter<T_SegmentHolderClass, T_SegmentClass> of(final Class<T_SegmentHolderClass> clazz, final Function<T_SegmentHolderClass, T_SegmentClass> method, final String comment) {
        return new RefGetter<>(clazz, method, comment);
    }

    /**
     * Convenience overload that passes a null comment; EdiIoMapping's setters call the
     * three-argument form with null instead.
     */
    public static <T_SegmentHolderClass, T_SegmentClass> RefGetter<T_SegmentHolderClass, T_SegmentClass> of(final Class<T_SegmentHolderClass> clazz, final Function<T_SegmentHolderClass, T_SegmentClass> method) {
        return of(clazz, method, null);
    }
}
