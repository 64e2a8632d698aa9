// Stand-in server: a loopback gRPC server to send the GRPC requests of .http files to, with server
// reflection (v1alpha) and a demo.Greeter service whose answers are computed from each request and
// its x-trace header.
package loopback;

import com.google.protobuf.DescriptorProtos.DescriptorProto;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.DescriptorProtos.FileDescriptorProto;
import com.google.protobuf.DescriptorProtos.MethodDescriptorProto;
import com.google.protobuf.DescriptorProtos.ServiceDescriptorProto;
import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;
import io.grpc.Context;
import io.grpc.Contexts;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.Server;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;
import io.grpc.ServerInterceptors;
import io.grpc.ServerServiceDefinition;
import io.grpc.ServiceDescriptor;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.protobuf.ProtoFileDescriptorSupplier;
import io.grpc.protobuf.ProtoUtils;
import io.grpc.protobuf.services.ProtoReflectionService;
import io.grpc.stub.ServerCalls;

import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class GreeterServer {
  private static final Metadata.Key<String> TRACE_HEADER = Metadata.Key.of("x-trace", Metadata.ASCII_STRING_MARSHALLER);
  private static final Context.Key<String> TRACE = Context.key("x-trace");

  /** Starts the server on the loopback address; port 0 takes a free port ({@link Server#getPort()}). */
  public static Server start(int port) throws Exception {
    Descriptors.FileDescriptor file = Descriptors.FileDescriptor.buildFrom(FileDescriptorProto.newBuilder()
      .setName("demo/greeter.proto").setPackage("demo").setSyntax("proto3")
      .addMessageType(message("HelloRequest", "name"))
      .addMessageType(message("HelloReply", "message", "trace"))
      .addService(ServiceDescriptorProto.newBuilder().setName("Greeter").addMethod(
        MethodDescriptorProto.newBuilder().setName("SayHello").setInputType(".demo.HelloRequest").setOutputType(".demo.HelloReply")))
      .build(), new Descriptors.FileDescriptor[0]);
    Descriptors.Descriptor request = file.findMessageTypeByName("HelloRequest");
    Descriptors.Descriptor reply = file.findMessageTypeByName("HelloReply");
    MethodDescriptor<DynamicMessage, DynamicMessage> sayHello = MethodDescriptor.<DynamicMessage, DynamicMessage>newBuilder()
      .setType(MethodDescriptor.MethodType.UNARY)
      .setFullMethodName("demo.Greeter/SayHello")
      .setRequestMarshaller(ProtoUtils.marshaller(DynamicMessage.getDefaultInstance(request)))
      .setResponseMarshaller(ProtoUtils.marshaller(DynamicMessage.getDefaultInstance(reply)))
      .build();
    ServiceDescriptor greeter = ServiceDescriptor.newBuilder("demo.Greeter")
      .setSchemaDescriptor((ProtoFileDescriptorSupplier)() -> file)
      .addMethod(sayHello)
      .build();
    ServerServiceDefinition definition = ServerServiceDefinition.builder(greeter)
      .addMethod(sayHello, ServerCalls.asyncUnaryCall((hello, answer) -> {
        answer.onNext(DynamicMessage.newBuilder(reply)
                        .setField(reply.findFieldByName("message"), "Hello, " + hello.getField(request.findFieldByName("name")) + "!")
                        .setField(reply.findFieldByName("trace"), TRACE.get())
                        .build());
        answer.onCompleted();
      }))
      .build();
    return NettyServerBuilder.forAddress(new InetSocketAddress(InetAddress.getLoopbackAddress(), port))
      .addService(ServerInterceptors.intercept(definition, new TraceToContext()))
      .addService(ProtoReflectionService.newInstance())
      .build()
      .start();
  }

  private static DescriptorProto message(String name, String... stringFields) {
    DescriptorProto.Builder message = DescriptorProto.newBuilder().setName(name);
    for (int i = 0; i < stringFields.length; i++) {
      message.addField(FieldDescriptorProto.newBuilder().setName(stringFields[i]).setNumber(i + 1)
                         .setType(FieldDescriptorProto.Type.TYPE_STRING).setLabel(FieldDescriptorProto.Label.LABEL_OPTIONAL));
    }
    return message.build();
  }

  /** Every x-trace value of the call, joined by commas, becomes the reply's trace. */
  private static final class TraceToContext implements ServerInterceptor {
    @Override
    public <Q, R> ServerCall.Listener<Q> interceptCall(ServerCall<Q, R> call, Metadata headers, ServerCallHandler<Q, R> next) {
      Iterable<String> values = headers.getAll(TRACE_HEADER);
      return Contexts.interceptCall(Context.current().withValue(TRACE, values == null ? "" : String.join(",", values)), call, headers, next);
    }
  }
}
