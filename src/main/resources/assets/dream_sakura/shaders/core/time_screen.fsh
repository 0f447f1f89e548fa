#version 150

uniform float time;
uniform vec2 screenSize;

in vec4 vertexColor;

out vec4 fragColor;

void main() {
    vec2 uv = gl_FragCoord.xy / screenSize;
    fragColor = vec4(vertexColor.rgb * (0.85 + 0.15 * sin(time + uv.x + uv.y)), vertexColor.a);
}
