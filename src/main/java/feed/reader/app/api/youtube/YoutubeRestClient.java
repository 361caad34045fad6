package feed.reader.app.api.youtube;

import ae.GsonConverterFactory;

import android.text.TextUtils;

import com.google.gson.Gson;

import ed.HttpUrl;
import ed.OkHttpClient;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Executor;

import config.RemoteConfig;

import zd.BuiltInConverters;
import zd.CallAdapter;
import zd.CompletableFutureCallAdapterFactory;
import zd.DefaultCallAdapterFactory;
import zd.OptionalConverterFactory;
import zd.Platform;
import zd.Retrofit;
import zd.ServiceInvocationHandler;

public class YoutubeRestClient {
    private static Retrofit retrofit;


    public static YoutubeInterface getYoutubeInterface() {
        if (retrofit == null) {
            Platform platform = Platform.PLATFORM;

            final List converterFactories = new ArrayList<>();

            final List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();
            String tinyUrl = RemoteConfig.getInstance().getString("api_youtube_base_url");
            if (TextUtils.isEmpty(tinyUrl.trim())) {
                tinyUrl = "https://www.googleapis.com/youtube/v3/";

            }
            HttpUrl tmpBaseUrl;
            tmpBaseUrl = new HttpUrl.Builder().parse(null, tinyUrl).build();
            List<String> pathSegments = tmpBaseUrl.pathSegments;
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + tmpBaseUrl);
            }

            Gson gson = new Gson();
            converterFactories.add(new GsonConverterFactory(gson));
            OkHttpClient tmpCallFactory = new OkHttpClient();

            // Make a defensive copy of the adapters and add the default Call adapter.
            final Executor callbackExecutor = platform.defaultCallbackExecutor();
            List<CallAdapter.Factory> adapterFactories = new ArrayList<>(callAdapterFactories);
            CallAdapter.Factory executorFactory = new DefaultCallAdapterFactory(callbackExecutor);
            boolean hasJava8Types = platform.hasJava8Types;
            adapterFactories.addAll(hasJava8Types
                    ? Arrays.asList(new CallAdapter.Factory[]{CompletableFutureCallAdapterFactory.INSTANCE, executorFactory})
                    : Collections.singletonList(executorFactory));

            // Make a defensive copy of the converters.
            List converterFactories1 = new ArrayList<>(converterFactories.size() + 1 + (hasJava8Types ? 1 : 0));
            converterFactories1.add(new BuiltInConverters());
            converterFactories1.addAll(converterFactories);
            converterFactories1.addAll(hasJava8Types
                    ? Collections.singletonList(OptionalConverterFactory.INSTANCE)
                    : Collections.emptyList());
            retrofit = new Retrofit(tmpCallFactory, tmpBaseUrl, Collections
                    .unmodifiableList(converterFactories1), Collections.unmodifiableList(adapterFactories),
                    callbackExecutor);
        }
        Retrofit retrofit1 = retrofit;
        Class<YoutubeInterface> tmpService = YoutubeInterface.class;
        if (!tmpService.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        } else {
            Deque<Class<?>> check = new ArrayDeque<>(1);
            check.add(tmpService);

            while (!check.isEmpty()) {
                Class<?> candidate = (Class) check.removeFirst();
                if (candidate.getTypeParameters().length != 0) {
                    StringBuilder message = new StringBuilder("Type parameters are unsupported on ").append(candidate.getName());
                    if (candidate != tmpService) {
                        message.append(" which is an interface of ").append(tmpService.getName());
                    }

                    throw new IllegalArgumentException(message.toString());
                }

                Collections.addAll(check, candidate.getInterfaces());
            }

            if (retrofit1.validateEagerly) {
                Platform platform = Platform.PLATFORM;
                Method[] methods = tmpService.getDeclaredMethods();
                int count = methods.length;

                for (int i = 0; i < count; ++i) {
                    Method method = methods[i];
                    // Default methods are only skipped when the platform supports Java 8 types.
                    if (!(platform.hasJava8Types && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                        retrofit1.loadServiceMethod(method);
                    }
                }
            }

            return (YoutubeInterface) Proxy.newProxyInstance(tmpService.getClassLoader(), new Class[]{tmpService}, new ServiceInvocationHandler(retrofit1));
        }

    }

    public static void reset() {
        retrofit = null;
    }
}
