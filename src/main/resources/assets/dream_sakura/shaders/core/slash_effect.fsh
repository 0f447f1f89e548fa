#version 150

uniform sampler2D Sampler0;
uniform float time;
uniform vec2 screenSize;

in vec4 vertexColor;
in vec2 texCoord0;

out vec4 fragColor;

void main() {
    vec2 uv = gl_FragCoord.xy / screenSize;
    vec4 color = texture(Sampler0, texCoord0) * vertexColor;
    fragColor = vec4(color.rgb * (0.85 + 0.15 * sin(time + uv.x + uv.y)), color.a);
}
