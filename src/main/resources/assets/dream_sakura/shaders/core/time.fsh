#version 150

uniform float time;

in vec4 vertexColor;

out vec4 fragColor;

void main() {
    fragColor = vec4(vertexColor.rgb * (0.85 + 0.15 * sin(time)), vertexColor.a);
}
