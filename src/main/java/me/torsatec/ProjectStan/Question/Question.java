/*
 * Declares an empty enum with no constants, fields or methods.
 */
package me.torsatec.ProjectStan.Question;

public enum Question
{
}
