/*
 * Empty package-private abstract base class with no members.
 */
package app.strings;

abstract class StringsJvmBase {
}
