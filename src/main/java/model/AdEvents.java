package model;

/**
 * The ad events object a session holds; the session only keeps it.
 */
public class AdEvents {
}
