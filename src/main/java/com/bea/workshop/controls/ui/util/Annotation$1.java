/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.bea.workshop.controls.ui.util;

class Annotation$1
{
}
