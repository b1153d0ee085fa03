/*
 * Declares an empty enum with no constants, fields or methods.
 */
package me.torsatec.ProjectStan.Command;

public enum Command
{
}
