package belrolia.messager.message.push;

/**
 * Push 메시지를 나타내는 마커 인터페이스.
 */
public interface PushMessage
{

}
