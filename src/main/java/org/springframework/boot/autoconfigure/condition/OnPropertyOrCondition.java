/*
 * Evaluates a logical OR over several property conditions. The ConditionalOnPropertyOr annotation
 * carries an array of ConditionalOnProperty attribute sets, and Spring Boot's own
 * OnPropertyCondition checks each one in turn. To reuse that check, each entry becomes a
 * synthesized annotation wrapped in metadata that reports only that annotation. The first matching
 * entry ends the loop with true.
 */
package org.springframework.boot.autoconfigure.condition;

import de.sollavex.pubx.commons.spring.config.ConditionalOnPropertyOr;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.util.Map;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.annotation.AnnotationAttributes;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.core.annotation.MergedAnnotations;
import org.springframework.core.type.AnnotatedTypeMetadata;
import org.springframework.core.type.StandardAnnotationMetadata;

public class OnPropertyOrCondition implements Condition {

    @Override
    public boolean matches(final ConditionContext context, final AnnotatedTypeMetadata metadata) {
        Map<String, Object> attributes = metadata.getAnnotationAttributes(ConditionalOnPropertyOr.class.getName());
        if (attributes != null) {
            // Nested annotation arrays come back as AnnotationAttributes arrays, so with two
            // entries in value the loop runs at most twice.
            AnnotationAttributes[] conditions = (AnnotationAttributes[]) attributes.get("value");
            for (AnnotationAttributes condition : conditions) {
                // Gives the raw attribute map a typed ConditionalOnProperty view.
                ConditionalOnProperty synthesizedAnnotation =
                        AnnotationUtils.synthesizeAnnotation(condition, ConditionalOnProperty.class, null);

                AnnotatedElement syntheticElement = new AnnotatedElement() {
                    @Override
                    @SuppressWarnings("NullableProblems")
                    public <A extends Annotation> A getAnnotation(final Class<A> annotationClass) {
                        return annotationClass.cast(synthesizedAnnotation);
                    }

                    @Override
                    public Annotation[] getAnnotations() {
                        return new Annotation[] {synthesizedAnnotation};
                    }

                    @Override
                    public Annotation[] getDeclaredAnnotations() {
                        return new Annotation[] {synthesizedAnnotation};
                    }
                };
                // Overriding getAnnotations makes the merged-annotation view, which
                // OnPropertyCondition reads, see only the synthesized annotation.
                AnnotatedTypeMetadata subMetadata = new StandardAnnotationMetadata(condition.getClass()) {
                    public MergedAnnotations getAnnotations() {
                        return MergedAnnotations.from(syntheticElement);
                    }
                };

                OnPropertyCondition onCondition = new OnPropertyCondition();

                // Once one entry matches, later entries are not evaluated.
                if (onCondition.getMatchOutcome(context, subMetadata).isMatch()) {
                    return true;
                }
            }
        }
        // Reached when the annotation is absent, the array is empty or no entry matches.
        return false;
    }
}
