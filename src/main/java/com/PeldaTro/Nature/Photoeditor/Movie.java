/*
 * An empty class; it declares no fields, constructors or methods.
 */
package com.PeldaTro.Nature.Photoeditor;

public class Movie {
}
