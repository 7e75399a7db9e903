/*
 * Declares two types that have no fields or members.
 */
package k3

class m_2

class u_2
