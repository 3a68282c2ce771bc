package cn.jiajixin.nuwa;

/**
 * Stand-in for the hot-fix library's marker class, which is not served. The widgets only print
 * this class, when their hot-fix flag is on, so that it is loaded.
 */
public class Hack {
}
