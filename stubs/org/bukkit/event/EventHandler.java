/*
 * Stand-in for Bukkit's EventHandler, written for this project: marks a listener method that the
 * stand-in server calls with each event of its parameter's type.
 */
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {
}
