/*
 * An empty marker interface with no members.
 */
package cn.net.lanvador.blindservice.module;

public interface ISubject {
}
