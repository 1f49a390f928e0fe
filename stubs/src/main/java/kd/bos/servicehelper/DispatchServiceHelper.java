// Stand-in of the kd.bos platform: calls a service object the host registered under an app and a service name.
package kd.bos.servicehelper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import kd.bos.exception.KDBizException;

public class DispatchServiceHelper {

    private static final Map<String, Object> SERVICES = new HashMap<>();

    public static void register(String appId, String serviceName, Object service) {
        SERVICES.put(appId + "/" + serviceName, service);
    }

    /**
     * The cloudId argument is ignored here, and only services registered beforehand can be found,
     * whereas the platform routes the call by cloud and app.
     */
    public static Object invokeBizService(String cloudId, String appId, String serviceName, String methodName,
                                          Object... params) {
        Object service = SERVICES.get(appId + "/" + serviceName);
        if (service == null) {
            throw new KDBizException("no service " + appId + "/" + serviceName);
        }
        try {
            for (Method method : service.getClass().getMethods()) {
                if (method.getName().equals(methodName) && method.getParameterCount() == params.length) {
                    method.setAccessible(true);
                    return method.invoke(service, params);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new KDBizException(serviceName + "." + methodName + " failed: " + e);
        }
        throw new KDBizException("no method " + serviceName + "." + methodName);
    }
}
