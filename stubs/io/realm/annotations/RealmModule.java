/*
 * Part of the io.realm stand-in: marks a set of model classes handed to RealmConfiguration.Builder.modules
 * (a library's, or all of them). The stand-in's store takes every model class, so nothing reads these.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmModule {

    boolean library() default false;

    boolean allClasses() default false;
}
