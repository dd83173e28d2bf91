package com.google.gson1.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An annotation that indicates this member should be exposed for JSON serialization or
 * deserialization.
 *
 * <p>This annotation has no effect unless you build {@link Gson} with a
 * {@link GsonBuilder#excludeFieldsWithoutExposeAnnotation()}.</p>
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Expose {
  /**
   * If {@code true}, this field indicates that the annotated field should be
   * exposed for serialization.
   */
  boolean serialize() default true;

  /**
   * If {@code true}, this field indicates that the annotated field should be
   * exposed for deserialization.
   */
  boolean deserialize() default true;
}
