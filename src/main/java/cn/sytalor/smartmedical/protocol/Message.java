package cn.sytalor.smartmedical.protocol;

/**
 * A platform message that its own answer is read into: a ProtocolHandler gets the answer as an
 * object of the request's class (its answer fields filled from the packet).
 */
public class Message {
}
