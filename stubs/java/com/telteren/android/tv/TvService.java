package com.telteren.android.tv;

import android.os.IInterface;
import android.os.Message;
import android.os.RemoteException;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the TV device's TV service (a system service that only the device has): a plain
 * in-process service behind TvServiceBinder and TvManager, so that the managers run with no device.
 * Its picture, CA and OAD parts keep what is set on them: setX(a.., value) is read back by
 * getX(a..) or isX(a..), and enableX()/disableX() by isXEnabled(). Any other call answers what was
 * put under its method name, the type's zero or null until then, and each call's arguments are
 * kept. Each part keeps the event clients added to it, and sendEvent hands them an event. While
 * failing is set, every call throws RemoteException, as a dead service's would.
 */
public class TvService extends ITvService.Stub implements InvocationHandler {
    public volatile boolean failing;
    private final Map<String, Object> values = new HashMap<>();
    private final Map<String, Object[]> calls = new HashMap<>();
    private final Map<Class<?>, List<IEventClient>> clients = new HashMap<>();
    private final ITvPicture picture = part(ITvPicture.class);
    private final ITvCa ca = part(ITvCa.class);
    final ITvOad oad = part(ITvOad.class);

    private <T> T part(Class<T> type) {
        clients.put(type, new ArrayList<>());
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, this));
    }

    @Override
    public ITvPicture getTvPicture() throws RemoteException {
        return answering(picture);
    }

    @Override
    public ITvCa getTvCa() throws RemoteException {
        return answering(ca);
    }

    @Override
    public ITvOad getTvOad() throws RemoteException {
        return answering(oad);
    }

    private <T> T answering(T part) throws RemoteException {
        if (failing) {
            throw new RemoteException("TV service is not answering");
        }
        return part;
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }

    /** The arguments of the last call of the named method, or null. */
    public synchronized Object[] lastCall(String method) {
        return calls.get(method);
    }

    /** Hands an event to the clients added to one part: ITvPicture.class or ITvCa.class. */
    public void sendEvent(Class<? extends IInterface> part, Message msg) throws RemoteException {
        List<IEventClient> list;
        synchronized (this) {
            list = new ArrayList<>(clients.get(part));
        }
        for (IEventClient client : list) {
            client.onEvent(msg);
        }
    }

    @Override
    public synchronized Object invoke(Object proxy, Method method, Object[] args) throws RemoteException {
        if (failing) {
            throw new RemoteException("TV service is not answering");
        }
        String name = method.getName();
        Object[] a = args == null ? new Object[0] : args;
        calls.put(name, a);
        Class<?> type = method.getReturnType();
        if (name.equals("addClient")) {
            clients.get(method.getDeclaringClass()).add((IEventClient) a[0]);
        } else if (name.equals("removeClient")) {
            clients.get(method.getDeclaringClass()).remove(a[0]);
        } else if (name.startsWith("set") && a.length > 0) {
            values.put(key(name.substring(3), a, a.length - 1), a[a.length - 1]);
            return type == boolean.class ? Boolean.TRUE : zero(type);
        } else if (name.matches("(en|dis)able.+")) {
            values.put(name.replaceFirst("^(en|dis)able", "") + "Enabled", name.startsWith("en"));
            return type == boolean.class ? Boolean.TRUE : zero(type);
        } else {
            String key = name.startsWith("get") ? key(name.substring(3), a, a.length)
                    : name.startsWith("is") ? key(name.substring(2), a, a.length) : name;
            Object value = values.get(key);
            return value != null ? value : zero(type);
        }
        return null;
    }

    private static String key(String base, Object[] args, int count) {
        StringBuilder key = new StringBuilder(base);
        for (int i = 0; i < count; i++) {
            key.append('/').append(args[i]);
        }
        return key.toString();
    }

    private static Object zero(Class<?> type) {
        return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
    }
}
